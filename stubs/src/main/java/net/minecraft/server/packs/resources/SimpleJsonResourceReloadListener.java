// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/** Parses every data/<ns>/<directory>/*.json with its Gson and hands the lot to apply. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager,
            ProfilerFiller profiler);

    @Override
    public void onReload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> parsed = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Path> e : manager.listResources("data", directory, ".json").entrySet()) {
            try {
                JsonElement json = gson.fromJson(Files.readString(e.getValue()), JsonElement.class);
                if (json != null) parsed.put(e.getKey(), json);
            } catch (IOException | RuntimeException ex) {
                LOGGER.error("Couldn't parse data file {} from {}", e.getKey(), e.getValue(), ex);
            }
        }
        // Runs at once on the calling thread with an inactive profiler, unlike Minecraft, which
        // parses on a background executor and applies on the main thread later.
        apply(parsed, manager, ProfilerFiller.INACTIVE);
    }
}
