/*
 * Visual effect entity whose synced variant, animation frame, impact flag and size stage drive a
 * looped GeckoLib clip. configure sets variant, size and lifetime, and markImpact and setLifeTicks
 * adjust the impact flag and lifetime. Each tick past the side check advances the frame, looping
 * it or holding it on the last frame depending on variant, and counts lifetime down to m_146870_.
 * The animation predicate reads the synced variant and size stage to pick one of three sized
 * shockwave clips, or idle for every other variant.
 */
package com.lordevik.nightlord.entity.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Non-colliding, gravity-free visual effect animated with GeckoLib.
 * The server advances the frame and lifetime; variant, frame, impact
 * flag and size stage are synced to clients.
 */
public class EffectEntity extends Entity implements GeoEntity {

    /**
     * Variant codes kept in DATA_VARIANT. Only VARIANT_FIRE_WAVE changes frame count and wrapping,
     * and only VARIANT_SHOCKWAVE picks a sized clip, so any other value behaves like
     * VARIANT_STRIKE.
     */
    public static final int VARIANT_SHOCKWAVE = 0;
    public static final int VARIANT_STRIKE = 1;
    public static final int VARIANT_FIRE_WAVE = 2;

    /** Frame count of the non-fire-wave variants. */
    private static final int LIGHTNING_FRAMES = 15;
    /** Frame count of the fire wave. */
    private static final int FIRE_WAVE_FRAMES = 23;

    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.m_135353_(EffectEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_FRAME = SynchedEntityData.m_135353_(EffectEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_IMPACT = SynchedEntityData.m_135353_(EffectEntity.class,
            EntityDataSerializers.f_135035_);
    /** Shockwave size stage: 0 = small, 1 = big, 2 = giant. */
    private static final EntityDataAccessor<Integer> DATA_SIZE = SynchedEntityData.m_135353_(EffectEntity.class,
            EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A plain field, neither synced nor written to a tag, so only the instance that ticks past the
     * side check uses it; it is 60 ticks unless configure or setLifeTicks changes it.
     */
    private int lifeTicks = 60;

    public EffectEntity(EntityType<? extends EffectEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_VARIANT, VARIANT_SHOCKWAVE);
        this.f_19804_.m_135372_(DATA_FRAME, 0);
        this.f_19804_.m_135372_(DATA_IMPACT, false);
        this.f_19804_.m_135372_(DATA_SIZE, 0);
    }

    /** Sets the variant, size stage and lifetime in ticks. */
    public void configure(int variant, int sizeStage, int lifeTicks) {
        // Variant and size go through synced data while the lifetime stays local.
        this.f_19804_.m_135381_(DATA_VARIANT, variant);
        this.f_19804_.m_135381_(DATA_SIZE, sizeStage);
        this.lifeTicks = lifeTicks;
    }

    public void markImpact() {
        // One-way: nothing in this class sets DATA_IMPACT back to false.
        this.f_19804_.m_135381_(DATA_IMPACT, true);
    }

    public void setLifeTicks(int ticks) {
        this.lifeTicks = ticks;
    }

    public int variant() {
        return this.f_19804_.m_135370_(DATA_VARIANT);
    }

    /** The current synced animation frame. */
    public int frame() {
        return this.f_19804_.m_135370_(DATA_FRAME);
    }

    public boolean isImpact() {
        return this.f_19804_.m_135370_(DATA_IMPACT);
    }

    /** Shockwave size stage: 0 = small, 1 = big, 2 = giant. */
    public int sizeStage() {
        return this.f_19804_.m_135370_(DATA_SIZE);
    }

    /** Frame count of a variant. */
    public static int framesOf(int variant) {
        // Any value other than VARIANT_FIRE_WAVE, including out-of-range codes, gets 15 frames.
        return variant == VARIANT_FIRE_WAVE ? FIRE_WAVE_FRAMES : LIGHTNING_FRAMES;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Frame and lifetime advance only when this check fails; the base tick above runs either
        // way.
        if (this.m_9236_().m_5776_()) {
            return;
        }
        int frames = framesOf(variant());
        int next = this.f_19804_.m_135370_(DATA_FRAME) + 1;
        // Worked cases: a strike at frame 14 computes 15, reaches the 15-frame limit and wraps to
        // 0; a fire wave at frame 22 computes 23 and stays at 22.
        if (next >= frames) {
            // the fire wave holds its last frame; the other variants loop
            next = variant() == VARIANT_FIRE_WAVE ? frames - 1 : 0;
        }
        this.f_19804_.m_135381_(DATA_FRAME, next);
        // Pre-decrement: with the default 60 the call below happens on the 60th tick, and a
        // lifetime of 0 or less ends the effect on the first tick.
        if (--this.lifeTicks <= 0) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The argument is compared with 128 squared, which is 16384: 10000 (100 squared) passes
        // and 16900 (130 squared) does not.
        return distance < 128.0 * 128.0;
    }

    /**
     * Both tag methods are empty, so variant, size, frame, impact flag and lifetime are never
     * written to or read from a CompoundTag.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // -------- GeckoLib --------

    private static final RawAnimation SMALL = RawAnimation.begin().thenLoop("small_aoe");
    private static final RawAnimation BIG = RawAnimation.begin().thenLoop("big_aoe");
    private static final RawAnimation GIANT = RawAnimation.begin().thenLoop("giant_aoe");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with transition length 0 asks predicate for its clip.
        controllers.add(new AnimationController<>(this, "main", 0, this::predicate));
    }

    private PlayState predicate(AnimationState<EffectEntity> state) {
        if (variant() != VARIANT_SHOCKWAVE) {
            // non-shockwave variants play the idle clip
            return state.setAndContinue(IDLE);
        }
        // shockwave: the size stage picks the clip
        RawAnimation animation;
        // Stages other than 1 and 2, such as 0 or 5, fall back to the small clip.
        switch (sizeStage()) {
            case 1 -> animation = BIG;
            case 2 -> animation = GIANT;
            default -> animation = SMALL;
        }
        return state.setAndContinue(animation);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
