// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries by location, in registration order. */
public class Registry<T> {
    private static final Map<ResourceLocation, Registry<?>> ROOT = new ConcurrentHashMap<>();

    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    /** The game-wide registry of that name. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ROOT.computeIfAbsent(key.location(), k -> new Registry<>());
    }

    public void register(ResourceLocation id, T value) { entries.put(id, value); }
    public T get(ResourceLocation id) { return entries.get(id); }
    public T m_6246_(ResourceKey<T> key) { return entries.get(key.location()); }
    public Set<ResourceLocation> keySet() { return entries.keySet(); }
}
