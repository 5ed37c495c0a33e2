// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
