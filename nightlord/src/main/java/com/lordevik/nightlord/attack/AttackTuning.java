/*
 * Serves per-attack numeric overrides read from datapack JSON, and callers pass their own fallback
 * for anything not overridden. The nested Loader is run by the resource reload system. It builds a
 * brand-new map from all tuning files and publishes it with a single assignment to the shared
 * volatile field, so a reader sees either the previous set or the new one, never a half-filled
 * map. After publishing, it only reads the map, to log counts and to flag ids not found in
 * NightLordAttacks.ALL.
 */
package com.lordevik.nightlord.attack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * 攻击数值热调参.
 *
 * 读取 datapack: data/<ns>/nightlord_tuning/*.json, 格式:
 *   { "<attackId>": { "<字段名>": <数值>, ... }, ... }
 *
 * get() 取不到则用 fallback (代码里写的值).
 * 非数值的字段被忽略并记录日志警告. 改完 datapack 执行 /reload 生效.
 */
public final class AttackTuning {
    private static final Logger LOG = LogUtils.getLogger();

    /**
     * Starts empty, so every lookup returns the fallback until the first reload, and each reload
     * replaces the whole map.
     */
    private static volatile Map<String, Map<String, Double>> overrides = Map.of();

    public static double get(String attackId, String key, double fallback) {
        Map<String, Double> forAttack = overrides.get(attackId);
        if (forAttack == null) return fallback;
        Double v = forAttack.get(key);
        return v != null ? v : fallback;
    }

    public static int getInt(String attackId, String key, int fallback) {
        // Math.round rounds half up, so a tuned 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(get(attackId, key, fallback));
    }

    // ---------- 加载 ----------

    public static final class Loader extends SimpleJsonResourceReloadListener {
        private static final Gson GSON = new GsonBuilder().create();

        public Loader() {
            // The file ids (namespace and path) are never read in apply, so tuning files from
            // different namespaces all merge into one table keyed by attack id.
            super(GSON, "nightlord_tuning");
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files,
                             ResourceManager manager, ProfilerFiller profiler) {
            Map<String, Map<String, Double>> parsed = new HashMap<>();
            int values = 0;
            for (Map.Entry<ResourceLocation, JsonElement> file : files.entrySet()) {
                // A root that is not an object, such as an array, is skipped without a warning.
                if (!file.getValue().isJsonObject()) continue;
                JsonObject root = file.getValue().getAsJsonObject();
                for (Map.Entry<String, JsonElement> attack : root.entrySet()) {
                    if (!attack.getValue().isJsonObject()) continue;
                    // Two files that tune the same attack id share one inner map, so for a field
                    // both files set, whichever file is iterated later wins.
                    Map<String, Double> keys = parsed.computeIfAbsent(
                            attack.getKey(), k -> new HashMap<>());
                    for (Map.Entry<String, JsonElement> field
                            : attack.getValue().getAsJsonObject().entrySet()) {
                        try {
                            // Gson also accepts numeric strings such as "1.5" here; objects,
                            // arrays, null and non-numeric text throw and are skipped.
                            keys.put(field.getKey(), field.getValue().getAsDouble());
                            values++;
                        } catch (Exception ignored) {
                            LOG.warn("[NightLord] tuning: '{}' -> '{}' is not a number, ignored",
                                    attack.getKey(), field.getKey());
                        }
                    }
                }
            }
            // This assignment happens even when nothing was parsed, so a reload with no files
            // clears the earlier overrides.
            overrides = parsed;
            if (parsed.isEmpty()) {
                LOG.debug("[NightLord] Attack tuning: no overrides, using the values from the code.");
                return;
            }
            LOG.warn("[NightLord] Attack tuning active: {} value(s) across {} attack(s) - these override the code!",
                    values, parsed.size());
            // These ids are still kept in the map but are only reported; nothing will ask for them
            // unless some code calls get with that id.
            List<String> unknown = parsed.keySet().stream()
                    .filter(id -> NightLordAttacks.ALL.stream().noneMatch(a -> a.id().equals(id)))
                    .sorted().toList();
            if (!unknown.isEmpty()) {
                LOG.warn("[NightLord] Tuning names {} attack(s) that no longer exist - the file is probably from an older version: {}",
                        unknown.size(), unknown);
            }
            for (Map.Entry<String, Map<String, Double>> e : parsed.entrySet()) {
                LOG.warn("[NightLord]   {} -> {}", e.getKey(), e.getValue());
            }
        }
    }

    private AttackTuning() {}
}
