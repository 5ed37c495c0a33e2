package com.lordevik.nightlord.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.lordevik.nightlord.entity.NightLordEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Glow layer for the Night Lord. While a texture set other than 0 is active, it renders
 * the glowmask of the base texture instead of the current texture's.
 */
public class SharedGlowLayer extends AutoGlowingGeoLayer<NightLordEntity> {

    private static final ResourceLocation BASE =
            new ResourceLocation("souls_like_bosses", "textures/entity/night_lord.png");

    public SharedGlowLayer(GeoRenderer<NightLordEntity> renderer) {
        super(renderer);
    }

    @Override
    protected RenderType getRenderType(NightLordEntity animatable) {
        // Texture set 0 uses the glowmask of its own texture. Every other set reuses the glowmask
        // of BASE, so alternate textures need no glowmask of their own.
        boolean shared = animatable.textureSet() != NightLordEntity.TEXTURE_SET_NONE;
        return AutoGlowingTexture.getRenderType(shared ? BASE : getTextureResource(animatable));
    }

    @Override
    public void render(PoseStack poseStack, NightLordEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Let the renderer know the glow pass is running for the duration of this layer.
        if (getRenderer() instanceof NightLordRenderer renderer) {
            renderer.setSharedGlowPass(true);
            // The finally block clears the flag even if rendering throws. Otherwise later,
            // non-glow passes would still see the glow pass as active.
            try {
                super.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer,
                        partialTick, packedLight, packedOverlay);
            } finally {
                renderer.setSharedGlowPass(false);
            }
        } else {
            // Other renderers have no glow-pass flag, so this layer only renders.
            super.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer,
                    partialTick, packedLight, packedOverlay);
        }
    }
}
