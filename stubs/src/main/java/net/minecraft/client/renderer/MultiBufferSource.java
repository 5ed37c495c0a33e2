// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One bone drawn into a buffer. */
    record Draw(RenderType renderType, String bone, int packedLight) {}

    /** Hands out buffers that record, in one log, what is drawn into them. */
    class Recording implements MultiBufferSource {
        public final List<Draw> log = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return new VertexConsumer(type, log); }
    }
}
