package com.lordevik.nightlord.entity;

import com.lordevik.nightlord.attack.Attack;
import com.lordevik.nightlord.attack.AttackEffects;
import com.lordevik.nightlord.attack.CombatAttackEvaluator;
import com.lordevik.nightlord.attack.NightLordAttacks;
import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.item.ModItems;
import com.lordevik.nightlord.sound.ModSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Nightlord boss.
 *
 * GeckoLib drives the model and animations, the boss bar is built in, and the
 * Dark Moon Greatsword drops on death. Movement and attack choice are driven
 * by goals.
 */
public class NightLordEntity extends Monster implements GeoEntity {

    /* ---------------- synced data: client & server agree ---------------- */

    // Current animation name; "" means none. The GeckoLib controller reads this.
    private static final EntityDataAccessor<String> DATA_ANIMATION =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135030_);

    // Incremented every time a non-empty animation is set, so the client
    // restarts the clip even when the same name is sent again.
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_GEN =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    // Which teleport visual the client should play around this boss entity.
    // NONE leaves the boss unaffected. Synced as an ordinal of TeleportVisual.
    private static final EntityDataAccessor<Integer> DATA_TELEPORT_VISUAL =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    // Current phase, starting at 1. Server writes, client reads.
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    /** Animation blend length, in ticks, used by the next controller transition. */
    private static final EntityDataAccessor<Integer> DATA_BLEND =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    // Which moveset the boss is running: SOC or AW. Synced as an ordinal.
    private static final EntityDataAccessor<Integer> DATA_MOVESET =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    /** Overlay texture set: 0 = off, 1 = spear, 2 = smash. */
    private static final EntityDataAccessor<Integer> DATA_TEXTURE_SET =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    /** Which bone carries the lightning overlay (see LIGHTNING_BONE_*). */
    private static final EntityDataAccessor<Integer> DATA_LIGHTNING_BONE =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    /** Overlay-texture animation frame (0-14). */
    private static final EntityDataAccessor<Integer> DATA_TEXTURE_FRAME =
            SynchedEntityData.m_135353_(NightLordEntity.class, EntityDataSerializers.f_135028_);

    /** Per-instance animation cache. */
    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);

    /* ---------------- the in-game boss bar ---------------- */

    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237113_("The Nightlord")
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS);

    final CombatAttackEvaluator evaluator = new CombatAttackEvaluator();
    /** The attack whose animation is currently playing. */
    private Attack currentAttack;

    private boolean phaseChanging;
    private boolean phaseChangeDone;
    // Last special element drawn, so the same one never fires twice in a row.
    private int lastSpecialElement = 0;

    private boolean animationLocked;
    private int lastSeenAnimationGen = -1;
    public int lastSwordParticleTick = -1;

    public static final double DETECTION_RANGE = 25.0;
    public static final double COMBAT_LEASH = 50.0;

    /**
     * A hit of 10 not caused by a player deals 5.
     */
    private static final float NON_PLAYER_DAMAGE_TAKEN = 0.5F;

    // Out-of-combat reset: after this many ticks without a target (and not
    // mid-phase-change), the boss regenerates a fraction of its max HP per
    // second; once full, it resets to phase 1.
    private static final int OUT_OF_COMBAT_GRACE_TICKS = 200;
    private static final double REGEN_FRACTION_PER_SECOND = 0.04;
    private int noTargetTicks;

    // Position updates farther than this (squared) snap instead of lerping.
    private static final double SNAP_DISTANCE_SQR = 64.0;

    public NightLordEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /* ---------------- synched data ---------------- */

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ANIMATION, "");
        this.f_19804_.m_135372_(DATA_ANIMATION_GEN, 0);
        this.f_19804_.m_135372_(DATA_TELEPORT_VISUAL, TeleportVisual.NONE.ordinal());
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_BLEND, BLEND_TICKS);
        this.f_19804_.m_135372_(DATA_MOVESET, Moveset.SOC.ordinal());
        this.f_19804_.m_135372_(DATA_TEXTURE_SET, TEXTURE_SET_NONE);
        this.f_19804_.m_135372_(DATA_TEXTURE_FRAME, 0);
        this.f_19804_.m_135372_(DATA_LIGHTNING_BONE, LIGHTNING_BONE_NONE);
    }

    /** Base stats of the boss. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, NightLordConfig.BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, NightLordConfig.BASE_SPEED)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22284_, NightLordConfig.BASE_ARMOR)
                .m_22268_(Attributes.f_22277_, 50.0D);
    }

    /** Admin knobs: multiply the base stats. Run on every server spawn. */
    private void applyConfigAttributes() {
        // The base values here must match createAttributes. The multipliers scale those fixed
        // bases, so applying them again on a later spawn does not compound.
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(NightLordConfig.BASE_HEALTH * NightLordConfig.HEALTH_MULTIPLIER.get());
            // Health is refilled after the maximum changes, so a raised maximum does not leave the
            // boss below full.
            this.m_21153_(this.m_21233_());
        }
        AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22100_(NightLordConfig.BASE_ARMOR * NightLordConfig.ARMOR_MULTIPLIER.get());
        }
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22100_(NightLordConfig.BASE_SPEED * NightLordConfig.SPEED_MULTIPLIER.get());
        }
    }

    // Never ride anything.
    @Override
    public boolean m_6094_() {
        return false;
    }

    // Immune to knockback.
    @Override
    public void m_147240_(double strength, double x, double z) {
        // No-op.
    }

    /* ---------------- goals ---------------- */

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));          // swim

        this.f_21345_.m_25352_(1, new NightLordPhaseChangeGoal(this));

        this.f_21345_.m_25352_(2, new NightLordAttackGoal(this));

        this.f_21346_.m_25352_(1, new NightLordTargetGoal(this));
    }

    /* ---------------- boss bar tracking ---------------- */

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        tickTextureSet();
        tickScheduledEffects();
        tickScriptedLeap();
        tickLandingAction();
        tickTargetFocus();
        tickMusicLoop();
        tickMusicListeners();
        tickSpecialAttackTimer();
        tickOutOfCombatReset();
    }

    /**
     * The order of the checks matters. Damage in the bypass tag is handled before the phase-change
     * check, so it still lands during the phase change. Halving comes before the lethal check, so
     * the halved amount decides whether a phase-1 blow counts as lethal.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage in this tag always goes straight through.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(source, amount);
        }
        // Nothing lands while the phase change is pending.
        if (this.phaseChanging) {
            return false;
        }
        // Damage not caused by a player is halved.
        if (!(source.m_7639_() instanceof Player)) {
            amount *= NON_PLAYER_DAMAGE_TAKEN;
        }
        // phaseChangeDone limits this intercept to one lethal blow per phase-1 run. It becomes
        // false again only through the out-of-combat reset or a saved tag without the flag. After
        // that, phase-1 damage goes through normally.
        if (this.getPhase() == 1 && !this.phaseChangeDone) {
            float newHealth = this.m_21223_() - amount;
            if (newHealth <= 0.0F) {
                // Lethal blow in phase 1: survive at 1 HP and start the
                // phase change instead of dying.
                this.m_21153_(1.0F);
                if (!this.phaseChanging) {
                    this.phaseChanging = true;
                    // Set together with phaseChanging so that the first lethal blow also puts the
                    // boss into the phase-change block above; every later hit then returns false
                    // until clearPhaseChanging runs.
                    this.phaseChangeDone = true;
                    this.setTeleportVisual(TeleportVisual.NONE);
                    this.clearCurrentAttack();
                    this.playCueSound("slb.soc.death.1");
                }
                // Health was set directly above, so the hit is reported as landed without passing
                // the damage on.
                return true;
            }
        }
        return super.m_6469_(source, amount);
    }

    /** Ends the phase change and clears the animation. */
    public void clearPhaseChanging() {
        this.phaseChanging = false;
        this.setAnimationState(null, BLEND_TICKS);
    }

    /** The phase change is pending. */
    public boolean isPhaseChanging() {
        return this.phaseChanging;
    }

    /* ---------------- death ---------------- */

    /** Real death: death animation, music stop, cue sound, boss bar removed. */
    @Override
    public void m_6667_(DamageSource cause) {
        // The teleport visual is cleared before the lock below, while changes are still allowed.
        super.m_6667_(cause);
        setTeleportVisual(TeleportVisual.NONE);
        // Set before animationLocked, so this is the last clip the boss ever plays.
        setAnimationState("aw_death", BLEND_TICKS);
        // One-way: no further animation changes for the rest of the entity's life.
        this.animationLocked = true;
        stopMusic();
        playCueSound("slb.aw.death");
        this.bossBar.m_7706_();
    }

    /** Holds the death pose, then bursts, announces the kill, drops the blade
     *  and removes the entity. */
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        int holdTicks = 80;
        // The counter also advances on the client, but the burst, announcement, drop and removal
        // happen only on the server, once 80 ticks (4 s) have passed.
        if (this.f_20919_ >= holdTicks && !this.m_9236_().m_5776_()) {
            AttackEffects.spawnDeathBurst(this);
            announceSlain();
            dropDarkMoonGreatsword();
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /** The boss drops an enchanted, unbreakable Dark Moon Greatsword in front
     *  of where it died. */
    private void dropDarkMoonGreatsword() {
        ItemStack stack = new ItemStack(ModItems.DARK_MOON_GREATSWORD.get());
        stack.m_41663_(Enchantments.f_44986_, 3); // unbreaking
        stack.m_41663_(Enchantments.f_44977_, 5); // sharpness
        stack.m_41663_(Enchantments.f_44962_, 1); // mending
        stack.m_41784_().m_128379_("Unbreakable", true);
        // Three blocks in front of the facing, half a block to the side.
        float yaw = this.m_146908_() * (float) (Math.PI / 180.0D);
        double x = this.m_20185_() - Mth.m_14031_(yaw) * 3.0D - Mth.m_14089_(yaw) * 0.5D;
        double z = this.m_20189_() + Mth.m_14089_(yaw) * 3.0D - Mth.m_14031_(yaw) * 0.5D;
        ItemEntity drop = new ItemEntity(this.m_9236_(),
                x, this.m_20186_() + 0.1D, z, stack);
        drop.m_32060_();
        this.m_9236_().m_7967_(drop);
    }

    /* ---------------- out-of-combat reset ----------------

       Without a target: wait for a grace period, then heal and reset to
       phase 1. A new target cancels it instantly. */

    private void tickOutOfCombatReset() {
        if (this.m_5448_() != null) {
            this.noTargetTicks = 0;
            return;
        }
        // A pending phase change or death pauses the reset.
        if (this.isPhaseChanging() || this.m_21224_()) {
            return;
        }
        // The counter grows only while there is no target and no pending phase change or death,
        // and only a new target sets it back to 0. Because the increment comes after the test, the
        // first 200 targetless ticks return here and healing starts on the 201st.
        if (this.noTargetTicks++ < OUT_OF_COMBAT_GRACE_TICKS) {
            return;
        }
        if (this.m_21223_() < this.m_21233_()) {
            // Healing is per tick, so the per-second fraction is divided by 20. At 500 max HP this
            // is 500 * 0.04 / 20 = 1 HP per tick (20 HP per second), so going from 1 HP to full
            // takes about 25 seconds.
            this.m_5634_((float) (this.m_21233_() * REGEN_FRACTION_PER_SECOND / 20.0));
            return;
        }
        // Back to full: stop the music and reset everything phase-related.
        this.stopMusic();
        // The full-HP branch runs on every targetless tick. stopMusic empties the listener set, so
        // later calls send nothing. The phase fields are reset only once, on the first tick that
        // finds the boss outside phase 1.
        if (this.getPhase() != 1) {
            this.setPhase(1);
            this.phaseChangeDone = false;
            this.specialAttackTimer = 0;
            this.evaluator.resetCombo();
            this.setTeleportVisual(TeleportVisual.NONE);
            this.setTextureSet(TEXTURE_SET_NONE);
            this.setLightningBone(LIGHTNING_BONE_NONE);
        }
    }

    /* ---------------- goals call this ---------------- */

    /**
     * The first target acquired in phase 1 starts the fight's music.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        boolean wasEngaged = this.m_5448_() != null;
        super.m_6710_(target);
        // Only the first acquisition from no target in phase 1 starts the music.
        // switchMusicTrackOnce skips it if that track is already current.
        if (!wasEngaged && target != null && this.getPhase() == 1) {
            switchMusicTrackOnce("slb.nl.music.1");
        }
    }

    /** Which moveset this boss is on: SOC or AW (see {@link Moveset}). */
    public Moveset getMoveset() {
        Moveset[] values = Moveset.values();
        int ordinal = this.f_19804_.m_135370_(DATA_MOVESET);
        // floorMod maps any stored int into range, so an out-of-range ordinal still gives a value:
        // with n values, n maps to the first and -1 to the last.
        return values[Math.floorMod(ordinal, values.length)];
    }

    public void setMoveset(Moveset moveset) {
        this.f_19804_.m_135381_(DATA_MOVESET, moveset.ordinal());
    }

    /** 50/50 switch between SOC and AW; in phase 2 the switch is announced
     *  with a cue sound and a burst. */
    public void rollMovesetSwitch() {
        // The switch happens only on draws below 0.5.
        if (this.m_217043_().m_188501_() >= 0.5F) {
            return;
        }
        Moveset next = this.getMoveset() == Moveset.SOC ? Moveset.AW : Moveset.SOC;
        this.setMoveset(next);
        // Outside phase 2 the switch is silent, with no cue and no burst.
        if (this.getPhase() != 2) return;
        playCueSound("slb.soc.switch_mode");
        AttackEffects.spawnMovesetSwitchBurst(this, next);
    }

    /** Which phase the boss is in. */
    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    /** Server-side phase switch; clients read the synced value. */
    public void setPhase(int phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase);
    }

    public CombatAttackEvaluator getEvaluator() {
        return evaluator;
    }

    /* ==================== attack system ==================== */

    /** Plays the attack's own animation clip. */
    public void triggerAttackAnimation(Attack attack) {
        triggerAttackAnimation(attack, null);
    }

    /** Play a different clip for the same attack. */
    public void triggerAttackAnimation(Attack attack, @Nullable String clipOverride) {
        this.currentAttack = attack;
        this.setAnimationState(clipOverride != null ? clipOverride : attack.animationName(),
                attack.blendTicks() >= 0 ? attack.blendTicks() : BLEND_TICKS);
    }

    public void clearCurrentAttack() {
        this.currentAttack = null;
        // The phase-change cinematic owns the animation; don't clear it then.
        if (!this.phaseChanging) {
            // During the phase change the animation is left alone, and clearPhaseChanging clears
            // it later.
            this.setAnimationState(null, BLEND_TICKS);
        }
    }

    /** Plays a clip directly with the default blend. */
    public void triggerCinematicAnimation(@Nullable String animName) {
        this.setAnimationState(animName, BLEND_TICKS);
    }

    /** Plays a clip directly with the given blend. */
    public void triggerCinematicAnimation(@Nullable String animName, int blendTicks) {
        this.setAnimationState(animName, blendTicks);
    }

    /** Current clip, or null. */
    @Nullable
    public String getCinematicAnimation() {
        String anim = this.f_19804_.m_135370_(DATA_ANIMATION);
        return anim.isEmpty() ? null : anim;
    }

    /** Current clip by name, or "" when none. */
    public String currentAnimationName() {
        return this.f_19804_.m_135370_(DATA_ANIMATION);
    }

    // Large position jumps are taken instantly instead of being interpolated
    // across several ticks.
    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        // 64 squared is 8 blocks. A jump of 9 blocks (81 > 64) snaps, and a jump of 7 (49) is
        // interpolated.
        if (this.m_20275_(x, y, z) > SNAP_DISTANCE_SQR) {
            this.m_6034_(x, y, z);
            this.m_146922_(yaw);
            this.m_146926_(pitch);
            this.m_5616_(yaw);
            this.m_5618_(yaw);
            return;
        }
        super.m_6453_(x, y, z, yaw, pitch, steps, teleport);
    }

    /** Enlarged render box while the giant lightning bolt plays. */
    @Override
    public AABB m_6921_() {
        if ("gigant_lightning_bolt".equals(currentAnimationName())) {
            // The box is extended 36 blocks upward and 4 blocks on each horizontal side.
            return super.m_6921_().m_82363_(0.0, 36.0, 0.0).m_82377_(4.0, 0.0, 4.0);
        }
        return super.m_6921_();
    }

    /* ==================== teleport visuals ==================== */

    /** Currently-selected teleport visual; NONE means no FX. */
    public TeleportVisual getTeleportVisual() {
        TeleportVisual[] values = TeleportVisual.values();
        int ordinal = this.f_19804_.m_135370_(DATA_TELEPORT_VISUAL);
        return values[Math.floorMod(ordinal, values.length)];
    }

    public void setTeleportVisual(TeleportVisual v) {
        this.f_19804_.m_135381_(DATA_TELEPORT_VISUAL, v.ordinal());
    }

    /**
     * Animation changes made during the tick recorded here use a zero-tick
     * blend, so they snap instead of blending.
     */
    private int snapTransitionsOnTick = -1;

    public void snapTransitionsThisTick() {
        this.snapTransitionsOnTick = this.f_19797_;
    }

    private void setAnimationState(@Nullable String animName, int blendTicks) {
        // Once the death clip has been set, every later animation change is ignored here,
        // including those from clearCurrentAttack and clearPhaseChanging.
        if (this.animationLocked) return;
        // Every animation change made in the tick recorded by snapTransitionsThisTick gets a zero
        // blend, whichever caller makes it.
        if (this.f_19797_ == this.snapTransitionsOnTick) blendTicks = 0;
        // Negative blends are stored as 0.
        this.f_19804_.m_135381_(DATA_BLEND, Math.max(0, blendTicks));
        String next = animName == null ? "" : animName;
        // The generation goes up only for a non-empty clip. Clearing the clip never restarts the
        // controller, but sending the same name again does.
        if (!next.isEmpty()) {
            this.f_19804_.m_135381_(DATA_ANIMATION_GEN,
                    this.f_19804_.m_135370_(DATA_ANIMATION_GEN) + 1);
        }
        this.f_19804_.m_135381_(DATA_ANIMATION, next);
    }

    /* ==================== victory announcement ==================== */

    /** Title card for every player within 75 blocks, plus one quiet cue. */
    private void announceSlain() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        SoundEvent sound = ModSounds.get("slb.boss_slain");
        ClientboundSetTitleTextPacket title =
                new ClientboundSetTitleTextPacket(
                        Component.m_237113_("NIGHTLORD SLAIN")
                                .m_130938_(style -> style.m_131140_(ChatFormatting.AQUA)));
        ClientboundSetTitlesAnimationPacket times =
                new ClientboundSetTitlesAnimationPacket(30, 60, 30);
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // The title goes to each player within 75 blocks. The sound plays once at the boss
            // position, not once per player.
            if (this.m_20270_(player) > 75.0F) continue;
            player.f_8906_.m_9829_(times);
            player.f_8906_.m_9829_(title);
        }
        if (sound != null) {
            serverLevel.m_5594_(null, this.m_20183_(), sound,
                    SoundSource.VOICE, 0.5F, 0.5F);
        }
    }

    /* ==================== texture overlay ==================== */

    public static final int TEXTURE_FRAMES = 15;
    public static final int TEXTURE_SET_NONE = 0;
    public static final int TEXTURE_SET_SPEAR = 1;
    public static final int TEXTURE_SET_SMASH = 2;

    /** Which bone carries the lightning overlay; 0 = none. */
    public void setLightningBone(int bone) {
        this.f_19804_.m_135381_(DATA_LIGHTNING_BONE, bone);
    }

    public int lightningBone() {
        return this.f_19804_.m_135370_(DATA_LIGHTNING_BONE);
    }

    public static final int LIGHTNING_BONE_NONE = 0;
    public static final int LIGHTNING_BONE_SWORD = 1;
    public static final int LIGHTNING_BONE_LIGHTNING = 2;
    public static final int LIGHTNING_BONE_SWORD2 = 3;

    /** Current overlay frame (0 to TEXTURE_FRAMES - 1). */
    public int textureFrame() {
        return this.f_19804_.m_135370_(DATA_TEXTURE_FRAME);
    }

    /** Start/swap the overlay: the frame clock restarts at 0 with the set. */
    public void setTextureSet(int set) {
        // Setting the same set again is ignored, so an active overlay does not restart at frame 0.
        if (this.f_19804_.m_135370_(DATA_TEXTURE_SET) == set) return;
        this.f_19804_.m_135381_(DATA_TEXTURE_SET, set);
        this.f_19804_.m_135381_(DATA_TEXTURE_FRAME, 0);
    }

    public int textureSet() {
        return this.f_19804_.m_135370_(DATA_TEXTURE_SET);
    }

    private void tickTextureSet() {
        if (this.f_19804_.m_135370_(DATA_TEXTURE_SET) == TEXTURE_SET_NONE) return;
        // The frame advances one per tick and wraps 14 to 0 (TEXTURE_FRAMES = 15).
        this.f_19804_.m_135381_(DATA_TEXTURE_FRAME,
                (this.f_19804_.m_135370_(DATA_TEXTURE_FRAME) + 1) % TEXTURE_FRAMES);
    }

    /* ==================== effect timeline ====================
       schedule(ticks, action) runs the action on the server tick, N ticks
       later. */

    private record ScheduledEffect(int atTick, Consumer<NightLordEntity> action) {}

    private final List<ScheduledEffect> scheduledEffects = new ArrayList<>();

    /** Run {@code action} {@code delayTicks} from now (server). */
    public void schedule(int delayTicks, Consumer<NightLordEntity> action) {
        // A negative delay is clamped to 0. The effect then runs on the first pass whose tick
        // counter has reached atTick.
        scheduledEffects.add(new ScheduledEffect(this.f_19797_ + Math.max(0, delayTicks), action));
    }

    private void tickScheduledEffects() {
        if (scheduledEffects.isEmpty()) return;
        List<ScheduledEffect> due = scheduledEffects.stream()
                .filter(e -> e.atTick() <= this.f_19797_)
                .toList();
        if (due.isEmpty()) return;
        // Because due is fixed before any action runs, an action that schedules with delay 0 lands
        // in scheduledEffects after this pass. It runs on a later pass, not in this loop.
        scheduledEffects.removeAll(due); // before acting, lest an action re-schedule
        // Due actions run in the order they were scheduled. An action that throws stops the rest
        // of this batch, and the batch is already removed.
        for (ScheduledEffect effect : due) {
            effect.action().accept(this);
        }
    }

    /* ==================== gravity holds ====================
       Every reason the boss must defy gravity layers here, so different
       callers can't drop each other's no-gravity flag. While any hold is
       active the entity doesn't fall; when the last releases, it falls again. */

    /** What asked the boss to hang. */
    public enum GravityHold {
        ROOT_MOTION,
        /** Scripted parabolic leap. */
        LEAP,
        SCRIPTED
    }

    /**
     * Holds are a set, not a count. Holding the same reason twice and releasing it once clears
     * that reason.
     */
    private final EnumSet<GravityHold> gravityHolds = EnumSet.noneOf(GravityHold.class);

    public void holdGravity(GravityHold who) {
        if (gravityHolds.add(who)) applyGravityHolds();
    }

    public void releaseGravity(GravityHold who) {
        if (gravityHolds.remove(who)) applyGravityHolds();
    }

    /** Drop every active hold. */
    public void releaseAllGravityHolds() {
        if (!gravityHolds.isEmpty()) {
            gravityHolds.clear();
            applyGravityHolds();
        }
    }

    /**
     * The no-gravity flag is derived from the set every time, so it is on exactly while at least
     * one hold remains.
     */
    private void applyGravityHolds() {
        this.m_20242_(!gravityHolds.isEmpty());
    }

    /* ==================== scripted leaps ====================
       A parabolic leap driven per tick from its start position. */

    private Vec3 leapFrom;
    private Vec3 leapDelta;
    private double leapPeak;
    private int leapTotalTicks;
    private int leapTick;

    /** Downward speed given to the boss when a leap is cancelled mid-air. */
    private static final double LEAP_CANCEL_DROP = 0.8;

    /** Start a parabolic leap: {@code delta} total travel, {@code peak} extra
     *  rise at the apex, over {@code ticks} ticks. Holds gravity for the
     *  duration. */
    public void startScriptedLeap(Vec3 delta, double peak, int ticks) {
        this.leapFrom = this.m_20182_();
        this.leapDelta = delta;
        this.leapPeak = peak;
        // A tick count of 0 or less is clamped to 1. leapTotalTicks > 0 is also the "leap running"
        // flag read by tickScriptedLeap and cancelScriptedLeap.
        this.leapTotalTicks = Math.max(1, ticks);
        this.leapTick = 0;
        this.m_20256_(Vec3.f_82478_);
        holdGravity(GravityHold.LEAP);
        this.m_6853_(false);
    }

    /** Stop a running leap; if airborne, the boss is sent falling. */
    public void cancelScriptedLeap() {
        // Does nothing when no leap is running, so it can be called unconditionally.
        if (leapTotalTicks <= 0) return;
        leapTotalTicks = 0;
        releaseGravity(GravityHold.LEAP);
        if (!this.m_20096_()) {
            this.m_20334_(this.m_20184_().f_82479_, -LEAP_CANCEL_DROP, this.m_20184_().f_82481_);
            this.f_19812_ = true;
        }
    }

    private void tickScriptedLeap() {
        if (leapTotalTicks <= 0) return;
        leapTick++;
        // t runs from 1/leapTotalTicks up to exactly 1.0 on the last tick, so the arc ends at
        // leapFrom + leapDelta.
        double t = (double) leapTick / leapTotalTicks;
        double x = leapFrom.f_82479_ + leapDelta.f_82479_ * t;
        // The term 4 * t * (1 - t) is 0 at both ends and 1 at t = 0.5. For example, with peak 3
        // over 10 ticks, tick 5 sits 3 blocks above the straight line from start to end.
        double y = leapFrom.f_82480_ + leapDelta.f_82480_ * t + leapPeak * 4.0 * t * (1.0 - t);
        double z = leapFrom.f_82481_ + leapDelta.f_82481_ * t;
        // The drive is authoritative: clear velocity and move to the arc point.
        this.m_20256_(Vec3.f_82478_);
        // The move is the difference between the arc point and the current position. Each tick
        // therefore aims at the absolute arc point, whatever happened on the tick before.
        this.m_6478_(MoverType.SELF,
                new Vec3(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_()));
        this.f_19812_ = true;
        // Clearing leapTotalTicks ends the leap. Releasing only the LEAP hold leaves any other
        // hold in place.
        if (leapTick >= leapTotalTicks) {
            leapTotalTicks = 0; // landed: gravity resumes
            releaseGravity(GravityHold.LEAP);
        }
    }

    /* ==================== target focus ====================
       Every FOCUS_TICKS, when two or more eligible players are within 50
       blocks, the boss switches to a random one of them. */
    private static final int FOCUS_TICKS = 10 * 20; // 10 s
    private int focusTimer;

    private void tickTargetFocus() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // focusTimer starts at 0, so the first server tick already scans. After that a scan runs
        // every FOCUS_TICKS (200 ticks).
        if (--this.focusTimer > 0) return;
        this.focusTimer = FOCUS_TICKS;
        List<ServerPlayer> candidates = serverLevel.m_6907_().stream()
                .filter(p -> p.m_6084_() && !p.m_7500_() && !p.m_5833_())
                .filter(p -> this.m_20270_(p) <= COMBAT_LEASH)
                .toList();
        // With fewer than two candidates the target is left alone, but the timer is still
        // restarted above.
        if (candidates.size() < 2) return;
        ServerPlayer pick = candidates.get(this.m_217043_().m_188503_(candidates.size()));
        // The pick can be the current target. Switching between players never restarts the music,
        // because m_6710_ only starts it when there was no previous target.
        if (pick != this.m_5448_()) {
            this.m_6710_(pick);
        }
    }

    /* ==================== landing actions ====================
       An action run once the boss has left the ground and touched down
       again; it is dropped after 200 ticks in the air. */

    private Consumer<NightLordEntity> landingAction;
    private boolean leftGroundSinceLeap;
    private int landingWaitTicks;

    public void scheduleOnLanding(Consumer<NightLordEntity> action) {
        this.landingAction = action;
        this.leftGroundSinceLeap = false;
        this.landingWaitTicks = 0;
    }

    private void tickLandingAction() {
        if (this.landingAction == null) return;
        if (!this.m_20096_()) {
            this.leftGroundSinceLeap = true;
            // Only airborne ticks are counted. After more than 200 of them the action is dropped
            // without running.
            if (++this.landingWaitTicks > 200) {
                this.landingAction = null;
            }
            return;
        }
        // Waits for a takeoff first. An action scheduled while standing therefore does not fire on
        // the very next grounded tick.
        if (!this.leftGroundSinceLeap) return;
        // Stop horizontal sliding on touchdown.
        this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
        // The fields are cleared before the action runs, so the action can call scheduleOnLanding
        // again without its new action being wiped.
        Consumer<NightLordEntity> action = this.landingAction;
        this.landingAction = null;
        this.leftGroundSinceLeap = false;
        action.accept(this);
    }

    /* ==================== music loop ====================
       The current track is re-sent every MUSIC_LOOP_TICKS. */
    private static final int MUSIC_LOOP_TICKS = 6040;
    private int musicTimer;

    /* ==================== special attacks ==================== */

    public static final int SPECIAL_ATTACK_DELAY_TICKS = 98 * 20;
    /** Ticks until the special attack is forced; 0 = not armed. */
    private int specialAttackTimer;

    /** Five-way roll that never repeats the element that just fired. */
    public int nextSpecialElement() {
        int next = 1 + m_217043_().m_188503_(5);
        // A repeat is moved to the next element, wrapping 5 to 1: with last 3, a draw of 3 becomes
        // 4. The element after the last one is therefore drawn 2 times in 5, the other three 1 in
        // 5 each. lastSpecialElement starts at 0, so the first draw is never shifted.
        if (next == this.lastSpecialElement) next = (next % 5) + 1;
        this.lastSpecialElement = next;
        return next;
    }

    /** Arm the next special attack. */
    public void armSpecialAttack(int delayTicks) {
        // A delay of 0 or less leaves the timer disarmed.
        this.specialAttackTimer = delayTicks;
    }

    /** When the timer runs out, the special attack is forced as the next attack. */
    private void tickSpecialAttackTimer() {
        if (this.specialAttackTimer <= 0) return;
        // The attack is forced once, on the tick the timer reaches 0. If no attack in ALL has the
        // id "soc_special_attack", nothing is forced.
        if (--this.specialAttackTimer > 0) return;
        NightLordAttacks.ALL.stream()
                .filter(a -> a.id().equals("soc_special_attack"))
                .findFirst()
                .ifPresent(this.evaluator::forceNextAttack);
    }

    public void playCueSound(String soundId) {
        SoundEvent sound = ModSounds.get(soundId);
        if (sound != null) {
            this.m_9236_().m_5594_(null, this.m_20183_(), sound,
                    SoundSource.HOSTILE, 3.0F, 1.0F);
        }
    }

    /** Players within this range hear the fight's music. */
    private static final double MUSIC_RADIUS = 75.0;
    private String currentMusicTrack = "";

    /** Switch tracks only when the new one differs from the current one. */
    public void switchMusicTrackOnce(String soundId) {
        if (soundId.equals(this.currentMusicTrack)) return;
        switchMusicTrack(soundId);
    }

    /** Players who were sent the fight's music and still hear it. */
    private final Set<UUID> musicListeners = new HashSet<>();

    /** Default animation blend, in ticks. */
    public static final int BLEND_TICKS = 8;

    /**
     * 8 ticks / 20 = 0.4 s.
     */
    public static final double BLEND_SECONDS = BLEND_TICKS / 20.0;

    public void switchMusicTrack(String soundId) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        this.currentMusicTrack = soundId;
        // Every switch restarts the loop timer, so a re-send comes MUSIC_LOOP_TICKS (6040 ticks,
        // 302 s) after the latest switch.
        this.musicTimer = MUSIC_LOOP_TICKS;
        ClientboundStopSoundPacket stopPacket =
                new ClientboundStopSoundPacket(null, SoundSource.MUSIC);
        SoundEvent music = ModSounds.get(soundId);

        // Only players who pass canHearMusic get the stop packet and the track. An unknown sound
        // id still sends the stop and still becomes currentMusicTrack, but adds no listeners.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (!canHearMusic(player)) continue;
            // Stop any playing music first so the new track doesn't stack on it.
            player.f_8906_.m_9829_(stopPacket);
            if (music != null) {
                sendMusicTo(player, music);
                this.musicListeners.add(player.m_20148_());
            }
        }
    }

    /** Plays the track at the player's own position. */
    private void sendMusicTo(ServerPlayer player, SoundEvent music) {
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                Holder.m_205709_(music),
                SoundSource.MUSIC,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                10.0F, 1.0F, player.m_217043_().m_188505_()));
    }

    /** Alive, same world, in range. */
    private boolean canHearMusic(ServerPlayer player) {
        return player.m_6084_()
                && player.m_9236_() == this.m_9236_()
                && this.m_20270_(player) <= MUSIC_RADIUS;
    }

    /** Drops listeners who logged off, and stops the music for those who
     *  moved out of range. */
    private void tickMusicListeners() {
        if (this.musicListeners.isEmpty()) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        ClientboundStopSoundPacket stop =
                new ClientboundStopSoundPacket(null, SoundSource.MUSIC);
        // A player removed here is added back only by the next switchMusicTrack, through a track
        // change or the loop re-send.
        this.musicListeners.removeIf(id -> {
            ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(id);
            if (player == null) return true;               // logged off
            if (canHearMusic(player)) return false;
            player.f_8906_.m_9829_(stop);                  // walked away: stop their music
            return true;
        });
    }

    /** Stops the music for every listener and clears the loop. */
    public void stopMusic() {
        this.musicTimer = 0;
        this.currentMusicTrack = ""; // a fresh start must never look "already playing"
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        ClientboundStopSoundPacket stop =
                new ClientboundStopSoundPacket(null, SoundSource.MUSIC);
        for (UUID id : this.musicListeners) {
            ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(id);
            if (player != null) player.f_8906_.m_9829_(stop);
        }
        this.musicListeners.clear();
    }

    private void tickMusicLoop() {
        // The timer is 0 after stopMusic and on a fresh entity, so the loop only runs once a track
        // has been switched in.
        if (this.musicTimer <= 0) return;
        if (--this.musicTimer > 0) return;
        // Re-send whatever is playing, or the phase's theme if nothing is.
        String again = this.currentMusicTrack.isEmpty()
                ? (this.getPhase() == 2 ? "slb.nl.music.2" : "slb.nl.music.1")
                : this.currentMusicTrack;
        switchMusicTrack(again);
    }

    /* ==================== animation ==================== */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", BLEND_TICKS, this::mainPredicate));
    }

    /** Plays the synced clip if any, otherwise the idle/walk/run loops. */
    private PlayState mainPredicate(AnimationState<NightLordEntity> state) {
        AnimationController<NightLordEntity> controller = state.getController();
        String anim = this.f_19804_.m_135370_(DATA_ANIMATION);
        // The blend is read every call, so a transition uses the blend stored with the most recent
        // setAnimationState.
        controller.setTransitionLength(this.f_19804_.m_135370_(DATA_BLEND));
        int gen = this.f_19804_.m_135370_(DATA_ANIMATION_GEN);
        // A new generation restarts the controller, even for the same clip name.
        if (gen != this.lastSeenAnimationGen) {
            this.lastSeenAnimationGen = gen;
            controller.forceAnimationReset();
            controller.stop();
        }
        // A non-empty synced clip always takes priority over the movement loops.
        if (!anim.isEmpty()) {
            return state.setAndContinue(RawAnimation.begin().thenPlay(anim));
        }
        if (state.isMoving()) {
            if (this.getPhase() == 2) {
                return state.setAndContinue(state.isMoving() && isSprintingPace() ? RUN : WALK_PHASE2);
            }
            return state.setAndContinue(WALK);
        }
        return state.setAndContinue(IDLE);
    }

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walking");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("running");
    private static final RawAnimation WALK_PHASE2 = RawAnimation.begin().thenLoop("walking_phase2");

    /** Horizontal speed above the running threshold. */
    private boolean isSprintingPace() {
        Vec3 d = this.m_20184_();
        // Only the horizontal components count. For example, 0.1 and 0.1 give about 0.141, which
        // is over 0.14 and plays RUN in phase 2.
        return Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_) > 0.14;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animatableCache;
    }

    /* ==================== spawn, persistence, misc ==================== */

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        this.setPhase(1);
        this.setMoveset(Moveset.SOC);
        this.applyConfigAttributes();
        return super.m_6518_(level, difficulty, spawnType, spawnData, dataTag);
    }

    // No fall damage.
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // Never despawns.
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The phase and moveset are stored as int and enum name. The name must match a Moveset
        // constant for valueOf on load to read it back.
        tag.m_128405_("NLPhase", this.getPhase());
        tag.m_128359_("NLMoveset", this.getMoveset().name());
        tag.m_128379_("NLPhaseChangeDone", this.phaseChangeDone);
        tag.m_128379_("NLPhaseChanging", this.phaseChanging);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("NLPhase")) {
            // The stored phase is restored as-is, with no range check. Callers test only for 1 and
            // 2.
            this.setPhase(tag.m_128451_("NLPhase"));
        }
        if (tag.m_128441_("NLMoveset")) {
            try {
                this.setMoveset(Moveset.valueOf(tag.m_128461_("NLMoveset")));
            } catch (IllegalArgumentException e) {
                // Unknown moveset name: keep the current one.
            }
        }
        // These keys are read without a presence check, unlike the two above. A pending phase
        // change restarts its cinematic on load.
        this.phaseChangeDone = tag.m_128471_("NLPhaseChangeDone");
        this.phaseChanging = tag.m_128471_("NLPhaseChanging");
        // The holds are not saved, so the no-gravity flag restored by the base entity is dropped.
        this.applyGravityHolds();
    }

}
