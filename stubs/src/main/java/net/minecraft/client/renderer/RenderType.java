// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How geometry is drawn, and with which texture. */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }
}
