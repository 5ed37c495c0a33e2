// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** English text of every assets/<ns>/lang/en_us.json on the classpath. */
public final class Language {
    private static Language instance;
    private final Map<String, String> text = new HashMap<>();

    /**
     * Built once, on the first call, from lang files on the classpath and never replaced, unlike
     * the game, whose client swaps in a new instance when the language changes.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            Map<ResourceLocation, Path> files = new ResourceManager(List.of()).listResources("assets", "lang", ".json");
            files.forEach((id, file) -> {
                if (!id.getPath().equals("en_us")) return;
                try {
                    JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                            .forEach(e -> instance.text.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            });
        }
        return instance;
    }

    public String getOrDefault(String key) { return text.getOrDefault(key, key); }
}
