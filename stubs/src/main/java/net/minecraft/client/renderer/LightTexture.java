// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.client.renderer;

/** Packed light: block light in bits 4-7, sky light in bits 20-23. */
public final class LightTexture {
    private LightTexture() {}

    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }
    public static int m_109883_(int packed) { return (packed >> 4) & 0xF; }
    public static int m_109894_(int packed) { return (packed >> 20) & 0xF; }
}
