/*
 * Runs the boss's combat loop as a state machine advanced once per m_8037_ call, where each call
 * counts as 0.05 seconds. The state is one of four: recovery, a breather, an approach, or playing
 * the current Attack. While an Attack plays, its timeline drives root motion, texture windows, the
 * teleport visual, damage, sounds and timed actions. At the end of an Attack the goal chains a
 * teleport-in, enters recovery, or may start an approach. The evaluator picks attacks and tracks
 * combos and forced attacks, and the boss entity holds gravity, animation and visual state that
 * this goal sets and clears.
 */
package com.lordevik.nightlord.entity;

import com.mojang.logging.LogUtils;
import com.lordevik.nightlord.attack.Attack;
import com.lordevik.nightlord.attack.AttackEffects;
import com.lordevik.nightlord.attack.AttackMotion;
import com.lordevik.nightlord.attack.CombatAttackEvaluator;
import com.lordevik.nightlord.attack.DamageWindow;
import com.lordevik.nightlord.attack.NightLordAttacks;
import com.lordevik.nightlord.attack.SoundCue;
import com.lordevik.nightlord.attack.TimedAction;
import com.lordevik.nightlord.config.NightLordConfig;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class NightLordAttackGoal extends Goal {
    private static final Logger LOG = LogUtils.getLogger();

    /**
     * Recovery lasts 1.0 second, which is 20 calls to m_8037_ at 0.05 seconds each.
     */
    private static final double RECOVERY_LENGTH = 1.0D;

    /**
     * Maps a finished attack id to its recovery clip, and teleport-in variants share their base
     * attack's clip. An id missing from the map gives null, so recovery still lasts
     * RECOVERY_LENGTH but no recovery animation is triggered.
     */
    private static final Map<String, String> RECOVERY_MAP = Map.<String, String>ofEntries(
        Map.entry("soc_light", "light_recovery"),
        Map.entry("aw_light", "aw_light_recovery"),

        Map.entry("soc_heavy", "heavy_recovery"),
        Map.entry("soc_heavy_teleport_in", "heavy_recovery"),
        Map.entry("aw_heavy", "aw_heavy_recovery"),
        Map.entry("aw_heavy_teleport_in", "aw_heavy_recovery"),

        Map.entry("soc_abyss", "abyss_recovery"),
        Map.entry("soc_abyss_teleport_in", "abyss_recovery"),
        Map.entry("aw_abyss", "aw_abyss_recovery"),
        Map.entry("aw_abyss_teleport_in", "aw_abyss_recovery"),
        Map.entry("aw_abyss_combo", "lightning_jump_recovery"),

        Map.entry("soc_gael", "gael_recovery"),
        Map.entry("soc_gael_teleport_in", "gael_recovery"),
        Map.entry("aw_gael", "aw_lightning_jump_recovery"),
        Map.entry("aw_gael_teleport_in", "aw_lightning_jump_recovery"),

        Map.entry("soc_nameless", "nameless_recovery"),
        Map.entry("soc_nameless_teleport_in", "nameless_recovery"),
        Map.entry("soc_thrust", "nameless_recovery"),
        Map.entry("soc_jump_back_kamehameha", "kamehameha_recovery"),
        Map.entry("soc_kamehameha", "kamehameha_recovery"),

        Map.entry("soc_lightning_jump", "lightning_jump_recovery"),
        Map.entry("soc_special_attack", "lightning_jump_recovery"),

        Map.entry("soc_lightning_smash", "lightning_smash_recovery"),

        Map.entry("soc_lightning_catch", "gael_recovery"),

        Map.entry("aw_gael2", "aw_gael_recovery"),
        Map.entry("aw_gael4", "aw_lightning_jump_recovery")
    );

    private final NightLordEntity boss;
    /**
     * Null whenever no attack is playing, which is what separates idle calls from attack playback
     * in m_8037_.
     */
    private Attack currentAttack;
    /**
     * Seconds since the attack started, and animTimeSeconds trails it by the blend time.
     */
    private double attackTimeSeconds;
    private double animTimeSeconds;
    /**
     * Last root-motion tick of the current animation, or -1 when it has none, and root-motion
     * gravity is released past it.
     */
    private int motionEndTick = -1;
    /**
     * Each cue and action fires at most once per attack, because set membership records that it
     * already ran and startNextAttack clears both sets.
     */
    private final Set<SoundCue> playedCues = new HashSet<>();
    private final Set<TimedAction> playedActions = new HashSet<>();
    private boolean inRecovery;
    private double recoveryTimeSeconds;
    private boolean approaching;
    private double approachTimeSeconds;
    private int pathRecalculateCooldown;
    /**
     * Double.MAX_VALUE is written back each time an approach begins.
     */
    private double lastPathTargetX = Double.MAX_VALUE;
    private double lastPathTargetY;
    private double lastPathTargetZ;

    private static final double APPROACH_UNTIL_CLOSE = 4.0D;

    private static final double APPROACH_UNTIL_MID = 8.5D;

    private static final float STOP_AT_MID_CHANCE = 0.45F;

    /**
     * The distance at which the current approach stops, which is either 4.0 or 8.5 blocks.
     */
    private double approachUntil = APPROACH_UNTIL_CLOSE;

    private static final double MAX_APPROACH_SECONDS = 4.0D;

    private static final float APPROACH_CHANCE = 0.6F;

    /**
     * Target captured when an attack starts, so the attack and its recovery can run on even if
     * boss.m_5448_() later returns null.
     */
    private LivingEntity heldTarget;

    /**
     * True when the current attack plays as a teleport-out variant, which ends early and then
     * forces a teleport-in attack.
     */
    private boolean teleportingOut;

    /**
     * Set from whether the finished attack id ends in "jump_back", and it blocks approaches and
     * breathers and pushes a CLOSE range to MID.
     */
    private boolean justJumpedBack;

    private boolean breathing;

    /**
     * Phase 2 breathers back away from the target, while phase 1 breathers walk toward it.
     */
    private boolean retreatingBreather;
    private double breatherTimeSeconds;

    private int breatherCooldownTicks;

    private static final double BREATHER_SECONDS = 3.0D;

    /**
     * The counter drops by one per m_8037_ call, so at least 300 calls pass between breathers.
     */
    private static final int BREATHER_COOLDOWN_TICKS = 300;

    /**
     * With lead equal to TARGET_WEIGHT, faceTarget aims halfway between the current facing and the
     * target direction.
     */
    private static final double FACING_LEAD = 5.0D;

    private static final double TARGET_WEIGHT = 5.0D;

    /**
     * Distance moved per call by steerAndAdvance, so phase 2 covers about 13 blocks per second
     * against 3 in phase 1.
     */
    private static final double RUN_SPEED_PHASE_1 = 0.15D;
    private static final double RUN_SPEED_PHASE_2 = 0.651D;

    public NightLordAttackGoal(NightLordEntity boss) {
        this.boss = boss;
        // Registers the MOVE and LOOK flags for this goal.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private CombatAttackEvaluator evaluator() { return boss.getEvaluator(); }

    /**
     * Fails during a phase change. When m_5448_() is null but an attack is playing, the held
     * target stands in, and it must pass m_6084_() and be within COMBAT_LEASH by m_20270_().
     */
    @Override
    public boolean m_8036_() {
        if (boss.isPhaseChanging()) return false;
        LivingEntity target = boss.m_5448_();
        if (target == null && currentAttack != null) target = heldTarget;
        return target != null && target.m_6084_() && boss.m_20270_(target) <= NightLordEntity.COMBAT_LEASH;
    }

    /**
     * When neither attack nor recovery is active, the start check is reused. Otherwise only
     * heldTarget is checked, so an attack or recovery already under way ignores the leash
     * distance.
     */
    @Override
    public boolean m_8045_() {
        if (boss.isPhaseChanging()) return false;
        if (currentAttack == null && !inRecovery) return m_8036_();
        return heldTarget != null && heldTarget.m_6084_();
    }

    @Override
    public boolean m_183429_() { return true; }

    /**
     * Processes one 0.05 second step, with facing handled first and then exactly one of recovery,
     * breather, approach, idle or attack playback, each returning early.
     */
    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) target = heldTarget;
        if (target == null) return;

        // Counts down every call, so the breather cooldown also runs during attacks and
        // approaches.
        if (breatherCooldownTicks > 0) breatherCooldownTicks--;

        // Facing is skipped while approaching, since steerAndAdvance already turns the boss.
        // During an attack the boss tracks the target only inside the attack's rotation window
        // [win[0], win[1]) and holds its yaw outside it.
        if (!approaching) {
            if (currentAttack == null) {
                faceTarget(target, FACING_LEAD, false);
            } else {
                double[] win = currentAttack.rotationWindow();
                if (animTimeSeconds >= win[0] && animTimeSeconds < win[1]) {
                    faceTarget(target, currentAttack.rotationLead(), currentAttack.rotationPitch());
                } else {
                    holdFacing();
                }
            }
        }

        // Horizontal velocity is zeroed each call so the boss stands still. After 20 calls the
        // combo resets and the post-recovery move is chosen.
        if (inRecovery) {
            boss.m_21573_().m_26573_();
            boss.m_20334_(0.0D, boss.m_20184_().f_82480_, 0.0D);
            recoveryTimeSeconds += 0.05D;
            if (recoveryTimeSeconds >= RECOVERY_LENGTH) {
                inRecovery = false;
                recoveryTimeSeconds = 0.0D;
                evaluator().resetCombo();
                beginPostRecoveryMove();
            }
            return;
        }

        // After 3 seconds, or 60 calls, the breather clip is cleared and the next attack is picked
        // at once, wherever the boss ended up.
        if (breathing) {
            breatherTimeSeconds += 0.05D;
            if (breatherTimeSeconds >= BREATHER_SECONDS) {
                breathing = false;
                retreatingBreather = false;
                boss.m_21573_().m_26573_();
                boss.triggerCinematicAnimation(null);
                startNextAttack(target);
            } else if (retreatingBreather) {
                // Moves 0.1 blocks per call opposite the facing vector (-sin, cos), so the boss
                // backs away while m_21563_ keeps it looking at the target.
                float yaw = boss.m_146908_() * ((float) Math.PI / 180F);
                boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
                boss.m_6478_(MoverType.SELF,
                    new Vec3(Mth.m_14031_(yaw) * 0.1D, 0.0D, -Mth.m_14089_(yaw) * 0.1D));
            } else {
                startLocomotionClip();
                steerAndAdvance(target);
            }
            return;
        }

        // Ends when the target is within approachUntil or after 4 seconds (80 calls), whichever
        // comes first, then starts an attack.
        if (approaching) {
            approachTimeSeconds += 0.05D;
            boolean close = boss.m_20270_(target) <= approachUntil
                || approachTimeSeconds >= MAX_APPROACH_SECONDS;
            if (close) {
                approaching = false;
                boss.m_21573_().m_26573_();
                startNextAttack(target);
            } else {
                startLocomotionClip();
                steerAndAdvance(target);
            }
            return;
        }

        // Runs only with no attack and no other state active. If 41 idle calls pass in a row, an
        // approach is forced, and otherwise the next attack is picked straight away.
        if (currentAttack == null) {
            boss.releaseAllGravityHolds();
            if (++idleTicks > 40) {
                idleTicks = 0;
                beginApproach(target, APPROACH_UNTIL_CLOSE);
                return;
            }
            boss.m_21573_().m_26573_();
            startNextAttack(target);
            return;
        }
        idleTicks = 0;

        // Before chaseUntilSeconds the boss slides horizontally toward the target at chaseSpeed
        // per call, but stops once within 1.5 blocks to avoid overshooting.
        if (animTimeSeconds < currentAttack.chaseUntilSeconds()) {
            Vec3 toTarget = target.m_20182_().m_82546_(boss.m_20182_());
            double flat = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);
            if (flat > 1.5D) {
                double step = currentAttack.chaseSpeed();
                boss.m_6478_(MoverType.SELF,
                    new Vec3(toTarget.f_82479_ / flat * step, 0.0D, toTarget.f_82481_ / flat * step));
            }
        } else {
            boss.m_21573_().m_26573_();
        }

        attackTimeSeconds += 0.05D;
        // Animation time lags attack time by the blend-in duration
        int blend = currentAttack.blendTicks() >= 0 ? currentAttack.blendTicks() : NightLordEntity.BLEND_TICKS;
        animTimeSeconds = attackTimeSeconds - blend / 20.0D;
        // A negative blendTicks means the entity default is used. With 4 blend ticks,
        // animTimeSeconds reaches 0 after 0.2 seconds, and until then no timeline effect runs.
        if (animTimeSeconds < 0.0D) return;

        applyRootMotion();
        applyTextureSetWindow();
        applyTeleportVisual();
        applyDamageWindows(target);
        applySoundCues();
        applyTimedActions(target);

        double endAt = currentAttack.animationLength() + currentAttack.extraTailSeconds();

        // Trimmed tails end 0.4 seconds early but never before the last event. For example, length
        // 2.0 plus tail 0.3 gives 2.3, minus 0.4 gives 1.9, and max with a last event at 2.1 gives
        // 2.1.
        if (teleportingOut) endAt = currentAttack.teleportOutLength();
        else if (currentAttack.trimTail()) endAt = Math.max(endAt - 0.4D, currentAttack.lastEventTime());
        if (animTimeSeconds >= endAt) {
            Attack finished = currentAttack;
            evaluator().onAttackFinished(finished, boss.getMoveset(), boss.getPhase());
            settleEndRotation(finished);
            // Must be set before the branches below and before beginPostRecoveryMove and
            // startNextAttack read it.
            justJumpedBack = finished.id().endsWith("jump_back");

            // A teleport-out skips recovery and the usual visual reset, then picks a forced
            // teleport-in attack in the same call. startNextAttack keeps the teleport visual alive
            // for ids ending in "_teleport_in".
            if (teleportingOut) {
                LOG.debug("[NightLord] {} finished, teleport variant -> teleport_in follows", finished.id());
                evaluator().forceRandomTeleportIn(boss.getMoveset(), boss.getPhase());
                currentAttack = null;
                attackTimeSeconds = 0.0D;
                boss.releaseGravity(NightLordEntity.GravityHold.ROOT_MOTION);
                boss.releaseGravity(NightLordEntity.GravityHold.SCRIPTED);
                boss.clearCurrentAttack();
                startNextAttack(target);
                return;
            }

            // Only the special attack arms the delayed follow-up on the entity.
            if (finished.id().equals("soc_special_attack")) boss.armSpecialAttack(NightLordEntity.SPECIAL_ATTACK_DELAY_TICKS);
            boss.rollMovesetSwitch();
            boss.setTextureSet(NightLordEntity.TEXTURE_SET_NONE);
            boss.setLightningBone(NightLordEntity.LIGHTNING_BONE_NONE);
            boss.m_20331_(false);
            currentAttack = null;
            attackTimeSeconds = 0.0D;
            boss.releaseGravity(NightLordEntity.GravityHold.ROOT_MOTION);
            boss.releaseGravity(NightLordEntity.GravityHold.SCRIPTED);
            boss.clearCurrentAttack();

            // After a jump back with a forced attack pending, maybeBeginApproach returns at once,
            // so the next call's idle branch picks that forced attack. Otherwise recovery follows
            // when the attack requires it or the evaluator ends the combo, and in any other case
            // an approach may start.
            if (justJumpedBack && evaluator().hasForcedAttack()) {
                maybeBeginApproach(target);
            } else if (finished.requiresRecovery() || !evaluator().shouldContinueCombo(boss.getPhase())) {
                String recovAnim = resolveRecovery(finished);
                inRecovery = true;
                recoveryTimeSeconds = 0.0D;
                if (recovAnim != null) boss.triggerCinematicAnimation(recovAnim, 0);
                playRecoverySounds();
            } else {
                maybeBeginApproach(target);
            }
        }
    }

    /**
     * A nonzero endsRotated snaps animation transitions this tick. Values that are not multiples
     * of 360 also turn the boss around, so 180 turns it while 360 only snaps.
     */
    private void settleEndRotation(Attack finished) {
        int rotated = finished.endsRotated();
        if (rotated == 0) return;

        boss.snapTransitionsThisTick();
        boolean half = rotated % 360 != 0;
        if (half) AttackEffects.turnAround(boss);
    }

    /**
     * Steps are looked up by the tick nearest to animTimeSeconds, so 0.52 seconds maps to tick 10.
     * Past motionEndTick the root-motion gravity hold is released and nothing moves.
     */
    private void applyRootMotion() {
        String anim = currentAttack.animationName();
        if (!AttackMotion.hasMotion(anim)) return;
        int tick = (int) Math.round(animTimeSeconds / 0.05D);
        if (tick > motionEndTick) { boss.releaseGravity(NightLordEntity.GravityHold.ROOT_MOTION); return; }
        double[] step = AttackMotion.step(anim, tick);
        if (step == null) return;
        // Rotate the local (left, up, forward) step into world space by the current yaw
        float yaw = boss.m_146908_() * ((float) Math.PI / 180F);
        double sin = Mth.m_14031_(yaw);
        double cos = Mth.m_14089_(yaw);
        double left = step[0], forward = step[2];
        // The forward axis is (-sin, cos) and left is (cos, sin). At yaw 0 a forward step moves +z
        // and a left step moves +x.
        Vec3 delta = new Vec3(-sin * forward + cos * left, step[1], cos * forward + sin * left);
        // Velocity is cleared so that only the authored step moves the boss this call.
        boss.m_20256_(Vec3.f_82478_);
        boss.m_6478_(MoverType.SELF, delta);
        boss.f_19812_ = true;
    }

    /**
     * Each call turns partway toward the target and then moves one fixed step along the new
     * facing, keeping vertical velocity so gravity still applies.
     */
    private void steerAndAdvance(LivingEntity target) {
        boss.m_21573_().m_26573_();
        faceTarget(target, FACING_LEAD, false);
        double step = boss.getPhase() == 2 ? RUN_SPEED_PHASE_2 : RUN_SPEED_PHASE_1;
        float yaw = boss.m_146908_() * ((float) Math.PI / 180F);
        Vec3 move = new Vec3(-Mth.m_14031_(yaw) * step, 0.0D, Mth.m_14089_(yaw) * step);
        boss.m_20334_(0.0D, boss.m_20184_().f_82480_, 0.0D);
        boss.m_6478_(MoverType.SELF, move);
        boss.f_19812_ = true;
    }

    // Blends the direction to the target with the current facing so the turn is gradual
    private void faceTarget(LivingEntity target, double lead, boolean pitchToo) {
        double dx = target.m_20185_() - boss.m_20185_();
        double dz = target.m_20189_() - boss.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // Returns when the target is almost straight above or below, which avoids dividing by a
        // near-zero flat distance.
        if (flat < 1.0E-4D) return;
        float current = boss.m_146908_() * ((float) Math.PI / 180F);
        double fx = -Mth.m_14031_(current);
        double fz = Mth.m_14089_(current);
        // Sums a target unit vector weighted TARGET_WEIGHT with the facing unit vector weighted
        // lead. With both at 5 and the target 90 degrees off, the result is the bisector, so the
        // boss turns 45 degrees this call.
        double bx = TARGET_WEIGHT * (dx / flat) + lead * fx;
        double bz = TARGET_WEIGHT * (dz / flat) + lead * fz;
        float yaw = (float) (Mth.m_14136_(bz, bx) * 57.2957763671875D) - 90.0F;
        boss.m_146922_(yaw);
        boss.f_20883_ = yaw;
        boss.f_20885_ = yaw;

        // Pitch uses the same blend, mixing the normalized vertical offset to the eye with the
        // current pitch's vertical component against the blended flat length. Without pitchToo,
        // pitch is reset to 0.
        if (pitchToo) {
            double dy = target.m_20188_() - boss.m_20188_();
            double by = TARGET_WEIGHT * (dy / Math.sqrt(dy * dy + flat * flat))
                      + lead * -Mth.m_14031_(boss.m_146909_() * ((float) Math.PI / 180F));
            double bflat = Math.sqrt(bx * bx + bz * bz);
            boss.m_146926_((float) -(Mth.m_14136_(by, bflat) * 57.2957763671875D));
        } else {
            boss.m_146926_(0.0F);
        }
    }

    /**
     * Copies the current yaw into f_20883_, f_20885_ and m_5616_ so those do not swing toward the
     * target outside the rotation window.
     */
    private void holdFacing() {
        float yaw = boss.m_146908_();
        boss.f_20883_ = yaw;
        boss.f_20885_ = yaw;
        boss.m_5616_(yaw);
    }

    /**
     * Runs when recovery ends. It starts a breather if the cooldown has expired, there was no jump
     * back and no attack is forced, and otherwise it starts an approach.
     */
    private void beginPostRecoveryMove() {
        boss.triggerCinematicAnimation(null);

        if (breatherCooldownTicks <= 0 && !justJumpedBack && !evaluator().hasForcedAttack()) {
            breathing = true;
            breatherTimeSeconds = 0.0D;
            breatherCooldownTicks = BREATHER_COOLDOWN_TICKS;
            pathRecalculateCooldown = 0;
            // In phase 2 the breather plays a backwards clip for the moveset. In phase 1 the
            // breather branch starts the walking or running clip on its next call.
            retreatingBreather = boss.getPhase() == 2;
            if (retreatingBreather) {
                boss.triggerCinematicAnimation(
                    boss.getMoveset() == Moveset.AW ? "aw_backwards" : "backwards", NightLordEntity.BLEND_TICKS);
            }
            return;
        }

        approaching = true;
        approachTimeSeconds = 0.0D;
        pathRecalculateCooldown = 0;
        lastPathTargetX = Double.MAX_VALUE;
        // A 45% roll stops the approach at 8.5 blocks, and otherwise it stops at 4.
        approachUntil = boss.m_217043_().m_188501_() < STOP_AT_MID_CHANCE
            ? APPROACH_UNTIL_MID : APPROACH_UNTIL_CLOSE;
        startLocomotionClip();
    }

    private void beginApproach(LivingEntity target, double until) {
        approaching = true;
        approachTimeSeconds = 0.0D;
        pathRecalculateCooldown = 0;
        lastPathTargetX = Double.MAX_VALUE;
        approachUntil = until;
        startLocomotionClip();
    }

    /**
     * The clip is triggered only when it differs from the current animation, so calling every tick
     * does not restart it.
     */
    private void startLocomotionClip() {
        String clip = boss.getPhase() == 2 ? "running" : "walking";
        if (!clip.equals(boss.currentAnimationName())) boss.triggerCinematicAnimation(clip);
    }

    /**
     * Starts an approach only if no attack is forced, the last attack was not a jump back, the
     * target is beyond 4 blocks, and a 60% roll succeeds. It leaves the clip to the approach
     * branch's next call.
     */
    private void maybeBeginApproach(LivingEntity target) {
        if (evaluator().hasForcedAttack()) return;
        if (justJumpedBack) return;
        if (boss.m_20270_(target) <= APPROACH_UNTIL_CLOSE) return;
        if (boss.m_217043_().m_188501_() >= APPROACH_CHANCE) return;
        approaching = true;
        approachTimeSeconds = 0.0D;
        pathRecalculateCooldown = 0;
        lastPathTargetX = Double.MAX_VALUE;
        approachUntil = boss.m_217043_().m_188501_() < STOP_AT_MID_CHANCE
            ? APPROACH_UNTIL_MID : APPROACH_UNTIL_CLOSE;
    }

    private double moveSpeed() {
        return boss.getPhase() == 2 ? 1.85D : 1.15D;
    }

    /**
     * Prepares the per-attack state in order: pick the attack, record its use, reset timers and
     * once-only sets, set the root-motion gravity hold, reset visuals, and then trigger the
     * animation and sound.
     */
    private void startNextAttack(LivingEntity target) {
        AttackRange range = AttackRange.fromDistance(boss.m_20270_(target));
        // After a jump back the boss is treated as at MID range so it does not pick a close-range
        // attack.
        if (justJumpedBack && range == AttackRange.CLOSE) range = AttackRange.MID;
        Attack attack = evaluator().pickAttack(boss.getMoveset(), boss.getPhase(), range, boss.f_19797_,
            boss.m_21223_() / boss.m_21233_());
        // With no attack available, the boss approaches to 4 blocks instead, and heldTarget and
        // currentAttack stay unchanged.
        if (attack == null) { beginApproach(target, APPROACH_UNTIL_CLOSE); return; }
        idleTicks = 0;
        heldTarget = target;
        // Must be decided before markUsed and triggerAttackAnimation, which depend on it through
        // markTeleportUsed and the teleport-out animation choice.
        teleportingOut = evaluator().mayTeleportOut(attack);
        LOG.debug("[NightLord] attack {} ({}), phase {}, {} blocks, combo {}",
            attack.id(), boss.getMoveset(), boss.getPhase(),
            String.format("%.1f", boss.m_20270_(target)), evaluator().comboCount());
        if (teleportingOut) {
            evaluator().markTeleportUsed();
            LOG.debug("[NightLord] {} starting as teleport variant ({})", attack.id(), attack.teleportOutAnimation());
        } else if (attack.id().endsWith("_teleport_in")) {
            LOG.debug("[NightLord] {} starting - teleportingOut was {}", attack.id(), teleportingOut);
        }
        evaluator().markUsed(attack, boss.f_19797_);
        boss.cancelScriptedLeap();
        boss.m_20334_(0.0D, boss.m_20184_().f_82480_, 0.0D);
        currentAttack = attack;
        attackTimeSeconds = 0.0D;
        animTimeSeconds = 0.0D;
        playedCues.clear();
        playedActions.clear();
        teleportVisualDone = false;
        // Root motion holds gravity only when the animation has motion ticks, where lastMotionTick
        // is at least 0.
        motionEndTick = AttackMotion.lastMotionTick(attack.animationName());
        if (motionEndTick >= 0) boss.holdGravity(NightLordEntity.GravityHold.ROOT_MOTION);
        else boss.releaseGravity(NightLordEntity.GravityHold.ROOT_MOTION);
        // Teleport-in attacks keep the visual left by the preceding teleport-out, while every
        // other attack clears it.
        if (!attack.id().endsWith("_teleport_in")) boss.setTeleportVisual(TeleportVisual.NONE);
        boss.setTextureSet(NightLordEntity.TEXTURE_SET_NONE);
        boss.setLightningBone(NightLordEntity.LIGHTNING_BONE_NONE);
        boss.triggerAttackAnimation(attack, teleportingOut ? attack.teleportOutAnimation() : null);
        if (attack.triggerSound() != null) boss.playCueSound(attack.triggerSound());
    }

    /**
     * Returns null for ids not in RECOVERY_MAP.
     */
    private String resolveRecovery(Attack attack) { return RECOVERY_MAP.get(attack.id()); }

    private void playRecoverySounds() {
        if (boss.getMoveset() == Moveset.AW) {
            boss.playCueSound("slb.aw.armor");
            boss.playCueSound("slb.aw.breathing");
        } else {
            boss.playCueSound("slb.soc.armor");
            boss.playCueSound("slb.soc.breathing");
        }
    }

    private void applySoundCues() {
        for (SoundCue cue : currentAttack.soundCues()) {
            // The cue plays on the first call at or after its time, even if that call overshot the
            // exact time.
            if (animTimeSeconds >= cue.atSeconds() && playedCues.add(cue)) boss.playCueSound(cue.soundId());
        }
    }

    /**
     * An attack with no texture set applies its lightning bone for the whole attack. A windowed
     * attack applies both the texture set and the bone only in [textureSetFrom, textureSetUntil).
     */
    private void applyTextureSetWindow() {
        int ts = currentAttack.textureSet();
        boolean windowed = ts != NightLordEntity.TEXTURE_SET_NONE;
        boolean inside = !windowed || (animTimeSeconds >= currentAttack.textureSetFrom()
            && animTimeSeconds < currentAttack.textureSetUntil());
        if (windowed) boss.setTextureSet(inside ? ts : NightLordEntity.TEXTURE_SET_NONE);
        boss.setLightningBone(inside ? currentAttack.lightningBone() : NightLordEntity.LIGHTNING_BONE_NONE);
    }

    private boolean teleportVisualDone;

    /**
     * Fires once per teleport-out attack when its teleportVisualAt time is reached, showing the
     * light circle and playing the teleport-out sound.
     */
    private void applyTeleportVisual() {
        if (!teleportingOut || teleportVisualDone) return;
        if (animTimeSeconds < currentAttack.teleportVisualAt()) return;
        teleportVisualDone = true;
        boss.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE);
        boss.playCueSound(NightLordAttacks.TELEPORT_OUT_SOUND);
    }

    /**
     * Actions run once each on the first call at or past their time, and they receive the target
     * passed to m_8037_.
     */
    private void applyTimedActions(LivingEntity target) {
        for (TimedAction action : currentAttack.timedActions()) {
            if (animTimeSeconds >= action.atSeconds() && playedActions.add(action)) action.run(boss, target);
        }
    }

    /**
     * Each active window is applied on every call it is active, scaled by the config multiplier,
     * so a base of 10 with a multiplier of 1.5 deals 15.
     */
    private void applyDamageWindows(LivingEntity target) {
        for (DamageWindow window : currentAttack.damageWindows()) {
            if (!window.isActive(animTimeSeconds, boss.getPhase())) continue;
            DamageSource source = boss.m_269291_().m_269333_(boss);
            double damage = window.damage() * NightLordConfig.DAMAGE_MULTIPLIER.get();

            // Radial windows gather candidates from the bounding box grown by reach, then keep
            // only those whose m_20270_ to the boss is within reach.
            if (window.radial()) {
                if (!(boss.m_9236_() instanceof ServerLevel sl)) continue;
                AABB box = boss.m_20191_().m_82400_(window.reach());
                for (LivingEntity e : AttackEffects.victims(sl, boss, box)) {
                    if (e.m_20270_(boss) > window.reach()) continue;
                    AttackEffects.hurtVictim(e, source, damage);
                    if (currentAttack.hitParticle()) {
                        spawnHitParticles(e.m_20182_().m_82520_(0.0D, e.m_20206_() / 2.0F, 0.0D));
                    }
                }
                continue;
            }

            // Box swept from chest height along the look direction
            Vec3 forward = boss.m_20154_().m_82541_();
            Vec3 origin = boss.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
            // For reach 3 facing +z, the box spans from the point one block above the boss to
            // three blocks ahead, grown by DAMAGE_WINDOW_HEIGHT on every side.
            AABB box = new AABB(origin, origin.m_82549_(forward.m_82490_(window.reach()))).m_82400_(DAMAGE_WINDOW_HEIGHT);
            if (!(boss.m_9236_() instanceof ServerLevel sl)) continue;
            for (LivingEntity e : AttackEffects.victims(sl, boss, box)) {
                if (!box.m_82381_(e.m_20191_())) continue;
                AttackEffects.hurtVictim(e, source, damage);
                if (currentAttack.hitParticle()) {
                    spawnHitParticles(e.m_20182_().m_82520_(0.0D, e.m_20206_() / 2.0F, 0.0D));
                }
            }
        }
    }

    private void spawnHitParticles(Vec3 at) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        SimpleParticleType type = boss.getMoveset() == Moveset.AW
            ? ParticleTypes.f_123745_ : ParticleTypes.f_175830_;
        // Spawns 30 particles at the victim's mid-height with a 0.5 spread on each axis and speed
        // 0.05, choosing the particle type by moveset.
        sl.m_8767_(type, at.f_82479_, at.f_82480_, at.f_82481_, 30, 0.5D, 0.5D, 0.5D, 0.05D);
    }

    /**
     * Clears attack, recovery, approach and breather state and releases all gravity holds. The
     * teleport visual and animation are left alone during a phase change, and the breather
     * cooldown and justJumpedBack survive.
     */
    @Override
    public void m_8041_() {
        currentAttack = null;
        attackTimeSeconds = 0.0D;
        inRecovery = false;
        recoveryTimeSeconds = 0.0D;
        approaching = false;
        approachTimeSeconds = 0.0D;
        breathing = false;
        breatherTimeSeconds = 0.0D;
        boss.releaseAllGravityHolds();
        boss.setTextureSet(NightLordEntity.TEXTURE_SET_NONE);
        boss.setLightningBone(NightLordEntity.LIGHTNING_BONE_NONE);
        boss.m_20331_(false);
        playedCues.clear();
        playedActions.clear();
        boss.clearCurrentAttack();
        if (teleportingOut && !boss.isPhaseChanging()) {
            boss.setTeleportVisual(TeleportVisual.NONE);
        }
        teleportingOut = false;
        teleportVisualDone = false;
        heldTarget = null;
        evaluator().clearForcedAttack();
        if (!boss.isPhaseChanging()) {
            boss.triggerCinematicAnimation(null);
        }
    }

    /**
     * Counts consecutive idle-branch calls, and both startNextAttack and attack playback reset it.
     */
    private int idleTicks;

    /**
     * Amount by which the directional damage box is grown on every side.
     */
    private static final double DAMAGE_WINDOW_HEIGHT = 1.0D;
}
