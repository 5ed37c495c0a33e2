// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** A buffer of one render type; drawing records what was drawn, in order, in its source's log. */
public class VertexConsumer {
    public final RenderType renderType;
    private final List<MultiBufferSource.Draw> log;

    public VertexConsumer(RenderType renderType, List<MultiBufferSource.Draw> log) {
        this.renderType = renderType;
        this.log = log;
    }

    public void draw(String bone, int packedLight) {
        log.add(new MultiBufferSource.Draw(renderType, bone, packedLight));
    }
}
