// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.core;

/** A value handed on by reference. */
public record Holder<T>(T value) {
    public static <T> Holder<T> m_205709_(T value) { return new Holder<>(value); }
}
