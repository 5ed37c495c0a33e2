// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package com.mojang.blaze3d.vertex;

/** The transform stack of a draw; this stand-in draws no geometry, so it keeps no matrices. */
public class PoseStack {
}
