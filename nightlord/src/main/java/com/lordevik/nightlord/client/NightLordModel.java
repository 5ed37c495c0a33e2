/*
 * Tells Geckolib which files to use for the Night Lord: one geometry file and one animation file
 * for every state, with only the texture varying. All locations are built once in static fields
 * under the souls_like_bosses namespace, so each lookup is an array index or a map read. A texture
 * set number with a frame array selects a numbered spritesheet frame; any other set number makes
 * the texture follow the entity's current teleport visual.
 */
package com.lordevik.nightlord.client;

import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.entity.TeleportVisual;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geckolib model wiring for the Night Lord.
 *
 * <p>Geometry and animations are shared; the texture is either
 * <ul>
 *   <li>an animated spritesheet frame when {@link NightLordEntity#textureSet()}
 *       is non-zero, picked by {@link NightLordEntity#textureFrame()}; or</li>
 *   <li>a texture chosen by the current {@link TeleportVisual}.</li>
 * </ul>
 */
public class NightLordModel extends GeoModel<NightLordEntity> {

    private static final ResourceLocation MODEL = path("geo/night_lord.geo.json");
    private static final ResourceLocation ANIMATIONS = path("animations/night_lord.animation.json");

    private static ResourceLocation entity(String name) {
        return path("textures/entity/" + name + ".png");
    }

    private static ResourceLocation path(String path) {
        return new ResourceLocation("souls_like_bosses", path);
    }

    /** Per-element boss textures, keyed by the current {@link TeleportVisual}. */
    private static final Map<TeleportVisual, ResourceLocation> BY_VISUAL =
            new EnumMap<>(Map.of(
                    TeleportVisual.LIGHT_CIRCLE,          entity("night_lord_light_circle"),
                    TeleportVisual.TELEPORT_LIGHT_CIRCLE, entity("night_lord_teleport_light_circle"),
                    TeleportVisual.LIGHTNING_SPEAR,       entity("night_lord_lightning_spear"),
                    TeleportVisual.FIRE_ORB,              entity("night_lord_fire_orb"),
                    TeleportVisual.POISON_ORB,            entity("night_lord_poison_orb"),
                    TeleportVisual.SLOWNESS_ORB,          entity("night_lord_slowness_orb"),
                    TeleportVisual.WEAKNESS_ORB,          entity("night_lord_weakness_orb"),
                    TeleportVisual.LIGHT_ORB,             entity("night_lord_light_orb"),
                    TeleportVisual.NONE,                  entity("night_lord")));

    /** Animated spritesheet frames per set index: [set][frame]. */
    private static final ResourceLocation[][] BY_SET = buildSets();

    private static ResourceLocation[][] buildSets() {
        // Index 0 is a null placeholder so the array index equals the texture set number; row 0
        // gets no frames and getTextureResource never reads it.
        String[] folders = {null, "lightning_spear", "lightning_smash"};
        ResourceLocation[][] out = new ResourceLocation[folders.length][];
        for (int set = 1; set < folders.length; set++) {
            out[set] = new ResourceLocation[NightLordEntity.TEXTURE_FRAMES];
            for (int frame = 0; frame < NightLordEntity.TEXTURE_FRAMES; frame++) {
                // Frame numbers are zero-padded to two digits, so set 2 frame 4 becomes
                // textures/entity/lightning_smash/04.png.
                out[set][frame] = path(String.format(
                        "textures/entity/%s/%02d.png", folders[set], frame));
            }
        }
        return out;
    }

    @Override
    public ResourceLocation getModelResource(NightLordEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(NightLordEntity animatable) {
        int set = animatable.textureSet();
        // Only sets 1 and 2 have frame arrays; zero, negative or larger set numbers skip to the
        // teleport-visual texture.
        if (set > 0 && set < BY_SET.length) {
            ResourceLocation[] frames = BY_SET[set];
            // floorMod keeps the index in range, negatives included: with N frames, frame N+1
            // reads index 1 and frame -1 reads index N-1.
            return frames[Math.floorMod(animatable.textureFrame(), frames.length)];
        }
        // A visual with no entry in the map falls back to the plain night_lord texture.
        return BY_VISUAL.getOrDefault(animatable.getTeleportVisual(),
                BY_VISUAL.get(TeleportVisual.NONE));
    }

    @Override
    public ResourceLocation getAnimationResource(NightLordEntity animatable) {
        return ANIMATIONS;
    }
}
