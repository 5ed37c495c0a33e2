/*
 * Renders the Night Lord and effect entities into a recording buffer source inside a test world,
 * then checks which bones and textures each render type drew and which clip the "main" animation
 * controller holds. The render types are told apart only by name: the model's base pass, an
 * emissive pass for single bones, and the glow layer. Each test starts a TestWorld in a fresh
 * temporary game dir and closes it with try-with-resources. Between renders, the tests change
 * synced state on the entity (teleport visual, lightning bone, texture set, phase, motion) and
 * compare the result.
 */
package com.lordevik.nightlord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordevik.nightlord.entity.ModEntities;
import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.entity.TeleportVisual;
import com.lordevik.nightlord.entity.effect.EffectEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class ClientRenderTest {
    /**
     * Draw records are matched against these names, so a render type renamed in the renderer makes
     * the filtered lists come back empty rather than failing to compile.
     */
    private static final String MODEL_PASS = "entity_cutout_no_cull", EMISSIVE = "entity_translucent_emissive",
            GLOW = "eyes";

    /**
     * JUnit supplies a new directory per test and removes it afterwards, so no world data carries
     * from one test to the next.
     */
    @TempDir
    Path gameDir;

    /**
     * Draws one frame with yaw, partial tick and packed light all at 0, and returns the
     * recording's log, which keeps draws in the order they happened.
     */
    private static <T extends Entity> List<MultiBufferSource.Draw> render(EntityRenderer<T> renderer, T entity) {
        MultiBufferSource.Recording recording = new MultiBufferSource.Recording();
        renderer.render(entity, 0, 0, new PoseStack(), recording, 0);
        return recording.log;
    }

    /** The bones drawn with a render type, in draw order. */
    private static List<String> bones(List<MultiBufferSource.Draw> log, String renderType) {
        // A bone drawn twice under the same render type would appear twice, so the equality checks
        // also catch duplicate draws.
        return log.stream().filter(d -> d.renderType().name().equals(renderType)).map(d -> d.bone()).toList();
    }

    /** The textures drawn with a render type, once each. */
    private static List<String> textures(List<MultiBufferSource.Draw> log, String renderType) {
        // distinct keeps the first occurrence, so a pass that uses one texture for every bone
        // yields a one-element list.
        return log.stream().filter(d -> d.renderType().name().equals(renderType))
                .map(d -> d.renderType().texture().getPath()).distinct().toList();
    }

    /**
     * Each call in these tests follows a render of the same entity, so it reads the clip the
     * controller holds after that frame.
     */
    private static <T extends Entity & GeoEntity> RawAnimation clip(T entity) {
        return entity.getAnimatableInstanceCache().<T>getManagerForId(entity.getId()).getAnimationControllers()
                .get("main").getCurrentRawAnimation();
    }

    @Test
    void bossRendererShowsHelperBonesOnlyWithTheirEffectInThreePasses() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            NightLordEntity boss = world.spawnBoss(world.player("watcher", 0, 0), 8, 0);
            EntityRenderer<NightLordEntity> renderer = EntityRenderers.create(ModEntities.NIGHT_LORD.get());
            // The model file lists visor_front first and cape_behind last.
            List<String> body = List.of("cape_behind", "root", "kamehameha_orb", "kamehameha_beam", "soc_orb_bone",
                    "soc_beam_bone2", "visor_front");
            // With every effect off, the base pass and the glow pass draw the same seven bones in
            // the same order, and the glow pass uses only the base glowmask.
            List<MultiBufferSource.Draw> log = render(renderer, boss);
            assertEquals(body, bones(log, MODEL_PASS));
            assertEquals(body, bones(log, GLOW));
            assertEquals(List.of("textures/entity/night_lord_glowmask.png"), textures(log, GLOW));

            // Both circle visuals must bring in the light_circle bone, and the visual's name
            // labels whichever case fails.
            for (TeleportVisual visual : List.of(TeleportVisual.LIGHT_CIRCLE, TeleportVisual.TELEPORT_LIGHT_CIRCLE)) {
                boss.setTeleportVisual(visual);
                assertTrue(bones(render(renderer, boss), MODEL_PASS).contains("light_circle"), visual.name());
            }
            boss.setTeleportVisual(TeleportVisual.FIRE_ORB);
            assertEquals(List.of("textures/entity/night_lord_fire_orb_glowmask.png"),
                    textures(render(renderer, boss), GLOW));
            // Resetting the visual keeps the glowmask swap above out of the lightning checks
            // below.
            boss.setTeleportVisual(TeleportVisual.NONE);

            List<String> lightning = List.of("lightning_sword", "lightning", "lightning_sword2");
            // Each id picks its expected name at index bone - 1, so an id of 1 expects
            // lightning_sword and 3 expects lightning_sword2; that one bone alone goes through the
            // emissive pass while the glow pass keeps the plain body list.
            for (int bone = NightLordEntity.LIGHTNING_BONE_SWORD; bone <= NightLordEntity.LIGHTNING_BONE_SWORD2; bone++) {
                boss.setLightningBone(bone);
                log = render(renderer, boss);
                assertEquals(List.of(lightning.get(bone - 1)), bones(log, EMISSIVE));
                assertEquals(body, bones(log, GLOW));
            }
            boss.setLightningBone(NightLordEntity.LIGHTNING_BONE_NONE);

            // While a texture set is active the orbs glow by themselves and the layer uses the base glowmask.
            boss.setTextureSet(NightLordEntity.TEXTURE_SET_SPEAR);
            // The spear set moves both kamehameha bones from the glow pass to the emissive pass,
            // while the soc bones stay in the glow pass.
            log = render(renderer, boss);
            assertEquals(List.of("kamehameha_orb", "kamehameha_beam"), bones(log, EMISSIVE));
            assertEquals(List.of("cape_behind", "root", "soc_orb_bone", "soc_beam_bone2", "visor_front"),
                    bones(log, GLOW));
            assertEquals(List.of("textures/entity/night_lord_glowmask.png"), textures(log, GLOW));
            boss.setTextureSet(NightLordEntity.TEXTURE_SET_NONE);

            GeoModel<NightLordEntity> model = ((GeoEntityRenderer<NightLordEntity>) renderer).getGeoModel();
            BakedGeoModel baked = model.getBakedModel(model.getModelResource(boss));
            // The expected list shows that soc_orb_bone, scaled to (0, 1, 0), is skipped, while
            // soc_beam_bone2 at (1, 1, 0) is still drawn; the scales are set on the baked model
            // directly and are not reset.
            baked.getBone("soc_orb_bone").get().updateScale(0, 1, 0);
            baked.getBone("soc_beam_bone2").get().updateScale(1, 1, 0);
            assertEquals(List.of("cape_behind", "root", "kamehameha_orb", "kamehameha_beam", "soc_beam_bone2",
                    "visor_front"), bones(render(renderer, boss), MODEL_PASS));
        }
    }

    @Test
    void bossTextureAndClipFollowItsSyncedState() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer watcher = world.player("watcher", 0, 0);
            NightLordEntity boss = world.spawnBoss(watcher, 8, 0);
            watcher.setGameMode(GameType.CREATIVE);
            EntityRenderer<NightLordEntity> renderer = EntityRenderers.create(ModEntities.NIGHT_LORD.get());

            // The fire orb visual replaces the base pass texture, and with no motion yet the clip
            // is the looping idle.
            boss.setTeleportVisual(TeleportVisual.FIRE_ORB);
            assertEquals(List.of("textures/entity/night_lord_fire_orb.png"),
                    textures(render(renderer, boss), MODEL_PASS));
            assertEquals(RawAnimation.begin().thenLoop("idle"), clip(boss));
            // A texture set wins over the visual; its frame advances a tick at a time and wraps after 15.
            boss.setTextureSet(NightLordEntity.TEXTURE_SET_SMASH);
            // Seventeen ticks carry the frame past the wrap after 15, which is why the expected
            // frame is 02 and not one near the end.
            world.tick(17);
            assertEquals(List.of("textures/entity/lightning_smash/02.png"),
                    textures(render(renderer, boss), MODEL_PASS));
            // Set 3 brings no texture of its own here, so the base pass falls back to the fire orb
            // texture of the visual that is still active.
            boss.setTextureSet(3);
            assertEquals(List.of("textures/entity/night_lord_fire_orb.png"),
                    textures(render(renderer, boss), MODEL_PASS));

            // Each render after a change picks the clip again: 0.05 passed to m_20334_ gives
            // walking, phase 2 turns that into walking_phase2, and 0.2 gives running.
            boss.m_20334_(0.05, 0, 0);
            render(renderer, boss);
            assertEquals(RawAnimation.begin().thenLoop("walking"), clip(boss));
            boss.setPhase(2);
            render(renderer, boss);
            assertEquals(RawAnimation.begin().thenLoop("walking_phase2"), clip(boss));
            boss.m_20334_(0.2, 0, 0);
            render(renderer, boss);
            assertEquals(RawAnimation.begin().thenLoop("running"), clip(boss));
            // A cinematic trigger replaces the running loop with a clip that plays once (thenPlay)
            // instead of looping.
            boss.triggerCinematicAnimation("phase_change_walking");
            render(renderer, boss);
            assertEquals(RawAnimation.begin().thenPlay("phase_change_walking"), clip(boss));
        }
    }

    @Test
    void effectRendererPicksModelTextureAndClipByVariant() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            EntityRenderer<EffectEntity> renderer = EntityRenderers.create(ModEntities.VISUAL_EFFECT.get());
            GeoModel<EffectEntity> model = ((GeoEntityRenderer<EffectEntity>) renderer).getGeoModel();
            // The two shockwaves differ in size stage and impact mark: stage 1 expects the warn
            // frames with big_aoe, while stage 0 marked as impact expects the impact frames with
            // small_aoe.
            EffectEntity warning = effect(world, EffectEntity.VARIANT_SHOCKWAVE, 1);
            EffectEntity impact = effect(world, EffectEntity.VARIANT_SHOCKWAVE, 0);
            impact.markImpact();
            EffectEntity strike = effect(world, EffectEntity.VARIANT_STRIKE, 0);
            EffectEntity wave = effect(world, EffectEntity.VARIANT_FIRE_WAVE, 0);
            // After these three ticks, every variant's expected texture is frame 03.
            world.tick(3);

            assertEquals(List.of("lightning_shockwave"), bones(render(renderer, warning), MODEL_PASS));
            assertEquals(List.of("textures/entity/lightning/warn/03.png"),
                    textures(render(renderer, warning), MODEL_PASS));
            assertEquals(RawAnimation.begin().thenLoop("big_aoe"), clip(warning));
            assertEquals(List.of("textures/entity/lightning/impact/03.png"),
                    textures(render(renderer, impact), MODEL_PASS));
            assertEquals(RawAnimation.begin().thenLoop("small_aoe"), clip(impact));
            assertEquals(List.of("lightning_strike"), bones(render(renderer, strike), MODEL_PASS));
            assertEquals(List.of("textures/entity/lightning/strike/03.png"),
                    textures(render(renderer, strike), MODEL_PASS));
            assertEquals(RawAnimation.begin().thenLoop("idle"), clip(strike));
            assertEquals(List.of("fire_wave"), bones(render(renderer, wave), MODEL_PASS));
            assertEquals(List.of("textures/entity/fire_wave/03.png"), textures(render(renderer, wave), MODEL_PASS));
            // The fire wave is checked by its animation file path, which is separate from the
            // shared effect animations.
            assertEquals("animations/effect/fire_wave.animation.json", model.getAnimationResource(wave).getPath());
        }
    }

    /** An effect spawned as the attacks spawn them. */
    private static EffectEntity effect(TestWorld world, int variant, int sizeStage) {
        EffectEntity effect = new EffectEntity(ModEntities.VISUAL_EFFECT.get(), world.level);
        // Each effect is placed at ground height at the origin and configured with its variant and
        // size stage before it is added to the level.
        effect.m_7678_(0, TestWorld.GROUND, 0, 0, 0);
        effect.configure(variant, sizeStage, 60);
        world.level.m_7967_(effect);
        return effect;
    }
}
