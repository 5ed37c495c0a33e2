// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.client.renderer.texture;

/** The overlay tint: none, or the red of a hurt or dying entity. */
public final class OverlayTexture {
    private OverlayTexture() {}

    public static final int f_118083_ = 10 << 16;
    public static final int RED = 3 << 16;
}
