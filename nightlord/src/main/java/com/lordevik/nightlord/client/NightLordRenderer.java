package com.lordevik.nightlord.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.entity.TeleportVisual;

import java.util.Locale;
import java.util.Set;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for the Night Lord.
 *
 * <p>Helper bones are hidden unless their effect is active:
 * <ul>
 *   <li>{@code light_circle} → shown when visual is LIGHT_CIRCLE
 *       or TELEPORT_LIGHT_CIRCLE</li>
 *   <li>{@code lightning_sword}, {@code lightning}, {@code lightning_sword2} →
 *       shown when the entity's lightning bone is 1, 2 or 3</li>
 *   <li>Bones scaled flat along two or more axes → hidden.</li>
 * </ul>
 * Effect bones render fullbright, every other bone gets a minimum light level,
 * and bones are drawn in behind / middle / front passes.
 */
public class NightLordRenderer extends GeoEntityRenderer<NightLordEntity> {

    /** Minimum block and sky light for bones that are not always bright. */
    private static final int BODY_GLOW_FLOOR = 11;

    // Always-bright bones by name; descendants inherit it
    private static final Set<String> ALWAYS_BRIGHT = Set.of(
            "light_circle",
            "lightning_sword",
            "lightning_sword2",
            "lightning",
            "kamehameha_orb",
            "kamehameha_beam",
            "soc_orb_bone",
            "soc_beam_bone2");

    /**
     * Matched with equals, so these must equal the bone names in the model exactly, case included.
     */
    private static final String LIGHT_CIRCLE = "light_circle";
    private static final String LIGHTNING_SWORD = "lightning_sword";
    private static final String LIGHTNING = "lightning";
    private static final String LIGHTNING_SWORD2 = "lightning_sword2";

    public NightLordRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new NightLordModel());
        this.f_114477_ = 0.9f;   // shadow radius
        // Shared glow pass: the layer re-renders the model; self-emissive bones are skipped there
        // (see renderCubesOfBone) because the model pass already draws them emissive (see renderRecursively).
        addRenderLayer(new SharedGlowLayer(this));
    }

    @Override
    public void renderRecursively(PoseStack poseStack, NightLordEntity animatable, GeoBone bone,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // Returning before super skips this bone's whole subtree as well as its cubes.
        if (isInvisibleHelper(animatable, bone)) return;
        // Effect bones are fullbright; everything else gets a light floor
        int light = isAlwaysBright(bone) ? 15728880
                : LightTexture.m_109885_(Math.max(LightTexture.m_109883_(packedLight), BODY_GLOW_FLOOR),
                        Math.max(LightTexture.m_109894_(packedLight), BODY_GLOW_FLOOR));
        // In the model pass self-emissive bones switch to an emissive render type of the entity texture
        if (!sharedGlowPass && isSelfEmissive(animatable, bone)) {
            RenderType emissive = RenderType.m_234338_(m_5478_(animatable));
            renderType = emissive;
            // The buffer must come from the emissive type, or vertices would still go to the
            // original render type.
            buffer = bufferSource.m_6299_(emissive);
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, light, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Bones drawn emissive in the model pass and skipped in the shared glow pass:
     * the {@link #SELF_EMISSIVE_BONES} always, the {@link #ORB_BONES} only while
     * a texture set other than the default ({@code textureSet != 0}) is active.
     */
    private static final Set<String> ORB_BONES = Set.of(
            "kamehameha_orb",
            "kamehameha_beam");
    private static final Set<String> SELF_EMISSIVE_BONES = Set.of(
            LIGHTNING_SWORD, LIGHTNING_SWORD2, LIGHTNING);

    /**
     * Set by {@link SharedGlowLayer} around its re-render: that pass skips every
     * {@linkplain #isSelfEmissive self-emissive} bone so the two passes never draw the same geometry twice.
     */
    private boolean sharedGlowPass;

    /** Draw passes by bone name. */
    private static final int RANK_BEHIND = 0;
    private static final int RANK_MIDDLE = 1;
    private static final int RANK_FRONT = 2;

    private static boolean hasAncestorIn(GeoBone bone, Set<String> names) {
        // Starts at the bone itself, so a named bone and all its descendants match.
        for (GeoBone b = bone; b != null; b = b.getParent()) {
            if (names.contains(b.getName())) return true;
        }
        return false;
    }

    private static boolean isSelfEmissive(NightLordEntity animatable, GeoBone bone) {
        if (hasAncestorIn(bone, SELF_EMISSIVE_BONES)) return true;
        // Orb bones count as self-emissive only while a non-default texture set is active.
        return animatable.textureSet() != NightLordEntity.TEXTURE_SET_NONE && hasAncestorIn(bone, ORB_BONES);
    }

    void setSharedGlowPass(boolean active) {
        sharedGlowPass = active;
    }

    private static boolean isAlwaysBright(GeoBone bone) {
        for (GeoBone b = bone; b != null; b = b.getParent()) {
            if (ALWAYS_BRIGHT.contains(b.getName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInvisibleHelper(NightLordEntity animatable, GeoBone bone) {
        String name = bone.getName();
        // Hiding the named bone also hides its children, because renderRecursively stops there.
        if (LIGHT_CIRCLE.equals(name)) {
            TeleportVisual visual = animatable.getTeleportVisual();
            if (visual != TeleportVisual.LIGHT_CIRCLE
                    && visual != TeleportVisual.TELEPORT_LIGHT_CIRCLE) {
                return true;
            }
        } else if (LIGHTNING_SWORD.equals(name)) {
            // A lightning bone value of 0 hides all three lightning bones.
            if (animatable.lightningBone() != NightLordEntity.LIGHTNING_BONE_SWORD) return true;
        } else if (LIGHTNING.equals(name)) {
            if (animatable.lightningBone() != NightLordEntity.LIGHTNING_BONE_LIGHTNING) return true;
        } else if (LIGHTNING_SWORD2.equals(name)) {
            if (animatable.lightningBone() != NightLordEntity.LIGHTNING_BONE_SWORD2) return true;
        }
        // A bone flattened to a plane along two or more axes is a placeholder, never something meant to render.
        int flatAxes = 0;
        // A single flattened axis still renders, so plane-shaped bones stay visible.
        if (Math.abs(bone.getScaleX()) < 0.0001f) flatAxes++;
        if (Math.abs(bone.getScaleY()) < 0.0001f) flatAxes++;
        if (Math.abs(bone.getScaleZ()) < 0.0001f) flatAxes++;
        return flatAxes >= 2;
    }

    /**
     * Draw order by name: bones under a "behind" bone draw first, bones under
     * a "front" bone last, everything else in between, regardless of the bone tree.
     */
    private static int renderRank(GeoBone bone) {
        // Match on bone OR ancestor, so a whole sub-tree shares its group's rank.
        for (GeoBone b = bone; b != null; b = b.getParent()) {
            String lowerName = b.getName().toLowerCase(Locale.ROOT);
            // Case-insensitive substring match. The nearest bone wins, so a "front" bone under a
            // "behind" parent draws in the front pass. At one bone, "behind" is checked first.
            if (lowerName.contains("behind")) return RANK_BEHIND;
            if (lowerName.contains("front")) return RANK_FRONT;
        }
        return RANK_MIDDLE;
    }

    /** Current draw pass: 0 = behind, 1 = middle (the whole normal tree), 2 = front. */
    private int renderPass = RANK_MIDDLE;

    @Override
    public void actuallyRender(PoseStack poseStack, NightLordEntity animatable, BakedGeoModel model,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // Three tree walks: ranked bones hide themselves outside their pass (renderCubesOfBone), and
        // the render layers run only on the middle pass so effects never paint twice. The later
        // passes are flagged as re-renders.
        for (renderPass = RANK_BEHIND; renderPass <= RANK_FRONT; renderPass++) {
            super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer,
                    isReRender || renderPass > RANK_BEHIND, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        }
        // The loop leaves the counter at 3. Resetting it to 1 means cube draws outside this loop
        // treat only middle-rank bones as current.
        renderPass = RANK_MIDDLE;
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer,
                                  int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // Returns 0, 1 or 2, matching RANK_BEHIND, RANK_MIDDLE and RANK_FRONT.
        if (renderRank(bone) != renderPass) return;  // draws on its own pass
        // In the shared glow pass, self-emissive bones are skipped; the model pass already drew them emissive.
        if (sharedGlowPass && isSelfEmissive(animatable, bone)) return;
        super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void applyRenderLayersForBone(PoseStack poseStack, NightLordEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Without this, each layer would paint three times per frame.
        if (renderPass != RANK_MIDDLE) return;  // layers paint once, on the middle pass
        super.applyRenderLayersForBone(poseStack, animatable, bone, renderType, bufferSource, buffer,
                partialTick, packedLight, packedOverlay);
    }

    @Override
    protected float getDeathMaxRotation(NightLordEntity animatable) {
        return 0.0f;  // no death tilt
    }

    @Override
    public int getPackedOverlay(NightLordEntity animatable, float u, float partialTick) {
        if (animatable.m_21224_()) {
            return OverlayTexture.f_118083_;
        }
        return super.getPackedOverlay(animatable, u, partialTick);
    }
}
