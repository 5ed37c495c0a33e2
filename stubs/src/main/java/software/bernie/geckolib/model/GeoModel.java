// Stand-in for GeckoLib 4: holds only what the Night Lord mod and its host part call.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** Names the geo model, texture and animation file of an animatable; bakes geo files from the classpath. */
public abstract class GeoModel<T> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The bone tree of a geo file: its bones under their parents, in file order. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return baked.computeIfAbsent(location, loc -> {
            JsonObject geometry = readJson(loc).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0)
                    .getAsJsonObject();
            Map<String, GeoBone> byName = new LinkedHashMap<>();
            List<GeoBone> top = new ArrayList<>();
            for (JsonElement e : geometry.getAsJsonArray("bones")) {
                JsonObject bone = e.getAsJsonObject();
                GeoBone parent = bone.has("parent") ? byName.get(bone.get("parent").getAsString()) : null;
                GeoBone b = new GeoBone(parent, bone.get("name").getAsString());
                byName.put(b.getName(), b);
                if (parent == null) top.add(b);
                else parent.getChildBones().add(b);
            }
            return new BakedGeoModel(top);
        });
    }

    /** A JSON asset, assets/<ns>/<path>, from the classpath. */
    public static JsonElement readJson(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing resource " + location);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
