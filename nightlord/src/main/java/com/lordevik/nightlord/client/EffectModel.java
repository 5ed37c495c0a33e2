/*
 * Gives Geckolib the geometry, texture and animation files for an effect entity, all under the
 * souls_like_bosses namespace. Geometry and animation share one file stem chosen by variant, while
 * the texture is a numbered frame in a per-variant folder, so the entity's frame value picks the
 * image shown.
 */
package com.lordevik.nightlord.client;

import com.lordevik.nightlord.entity.effect.EffectEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Routes each standalone effect entity to its own model, texture and
 * animation by {@code variant}. The texture is an animated sheet picked
 * by {@code frame}.
 */
public class EffectModel extends GeoModel<EffectEntity> {

    /**
     * Any variant other than strike or fire wave falls to the shockwave files.
     */
    private static String stem(EffectEntity effect) {
        return switch (effect.variant()) {
            case EffectEntity.VARIANT_STRIKE -> "lightning_strike";
            case EffectEntity.VARIANT_FIRE_WAVE -> "fire_wave";
            default -> "lightning_shockwave";
        };
    }

    @Override
    public ResourceLocation getModelResource(EffectEntity effect) {
        return new ResourceLocation("souls_like_bosses", "geo/effect/" + stem(effect) + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EffectEntity effect) {
        String subfolder = switch (effect.variant()) {
            case EffectEntity.VARIANT_STRIKE -> "lightning/strike";
            case EffectEntity.VARIANT_FIRE_WAVE -> "fire_wave";
            // The shockwave case splits again: impact frames when isImpact is true, warn frames
            // otherwise.
            default -> effect.isImpact() ? "lightning/impact" : "lightning/warn";
        };
        // %02d pads to two digits, so fire wave frame 7 resolves to
        // textures/entity/fire_wave/07.png.
        return new ResourceLocation("souls_like_bosses",
                String.format("textures/entity/%s/%02d.png", subfolder, effect.frame()));
    }

    @Override
    public ResourceLocation getAnimationResource(EffectEntity effect) {
        return new ResourceLocation("souls_like_bosses",
                "animations/effect/" + stem(effect) + ".animation.json");
    }
}
