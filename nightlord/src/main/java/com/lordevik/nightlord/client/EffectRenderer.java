/*
 * Draws effect entities through GeckoLib's entity renderer with an EffectModel, which the tests
 * show choosing the bone, texture and clip by each entity's variant.
 */
package com.lordevik.nightlord.client;

import com.lordevik.nightlord.entity.effect.EffectEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renders the visual effect entities with {@link EffectModel}. */
public class EffectRenderer extends GeoEntityRenderer<EffectEntity> {

    public EffectRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new EffectModel());
    }
}
