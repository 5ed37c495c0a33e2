/*
 * Runs the Night Lord boss's attacks on the server, turning each step into particles, visual
 * effect entities, sounds, damage or scripted movement; the effect methods return at once when the
 * boss is not in a server level. Timed parts are deferred with boss.schedule, whose callbacks
 * receive the boss again and capture the level and precomputed positions, so a telegraph spawned
 * now is detonated later by a callback that reuses the same effect entity. Area damage picks
 * targets through victims, and every boss hit goes through hurtVictim after the configured damage
 * multiplier; only the player-cast waves bypass both. Ground snapping, wave layouts and leap arcs
 * are shared helpers used by several attacks.
 */
package com.lordevik.nightlord.attack;

import com.mojang.logging.LogUtils;
import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.entity.ModEntities;
import com.lordevik.nightlord.entity.Moveset;
import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.entity.TeleportVisual;
import com.lordevik.nightlord.entity.effect.EffectEntity;
import com.lordevik.nightlord.sound.ModSounds;
import com.lordevik.nightlord.util.ServerScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.slf4j.Logger;

/**
 * Server-side attack effects for the Night Lord boss: particles, visual effect entities,
 * sounds, damage and scripted movement.
 */
public final class AttackEffects {

    /**
     * Holds only static helpers; the private constructor prevents instances.
     */
    private AttackEffects() {}

    private static final Logger LOG = LogUtils.getLogger();

    // ── Tunables ────────────────────────────────────────────────────────────
    private static final double STRIKE_RADIUS = 4.0;
    /**
     * Delay between showing a strike's shockwave and detonating it; it is shorter than the 80-tick
     * life telegraphedStrike gives that wave, so the wave is normally still alive to be reused at
     * detonation.
     */
    private static final int STRIKE_WARNING_TICKS = 60;
    /**
     * Gap between bolts of lightning rain; being shorter than the 60-tick warning, telegraphs
     * overlap, e.g. bolt 1 is shown at tick 40 while bolt 0 detonates at tick 60.
     */
    private static final int STRIKE_INTERVAL_TICKS = 40;
    /**
     * Remaining life given to impact shockwaves and bolt effect entities once a strike lands.
     */
    private static final int IMPACT_LINGER_TICKS = 20;
    private static final double FIRE_WAVE_DISTANCE = 4.0;
    /**
     * Ticks after the fire wave spawns before its damage is applied.
     */
    private static final int FIRE_WAVE_DAMAGE_FRAME = 6;
    private static final double FIRE_WAVE_RADIUS = 3.0;
    private static final double AW_JUMP_DAMAGE = 8.0;
    private static final double BEAM_START = 4.0;
    private static final double BEAM_LENGTH = 50.0;
    /**
     * Largest perpendicular distance from the beam axis at which a victim's mid-height point is
     * still hit.
     */
    private static final double BEAM_RADIUS = 2.0;
    private static final double BEAM_DAMAGE = 4.0;
    /**
     * Base downward acceleration used only by arcHeight; gravityMultiplier scales it.
     */
    private static final double GRAVITY_PER_TICK = 0.08;
    private static final double SOC_GAEL_DAMAGE = 9.0;
    /**
     * Default gap left between boss and target when a leap ends; leapTowardTarget caps it at half
     * the horizontal distance.
     */
    private static final double LANDING_STANDOFF = 5.0;
    /**
     * Limits a leap's horizontal travel to this times the flight ticks, e.g. 15 blocks over 10
     * ticks.
     */
    private static final double MAX_LEAP_SPEED_PER_TICK = 1.5;
    /**
     * Subtracted from the leap's vertical delta, so the scripted end point lies this far below the
     * target's height.
     */
    private static final double LEAP_GROUND_OVERSHOOT = 5.0;
    /**
     * Homing speed of a night orb; over the ticks 20 to 200 of homing an orb covers at most about
     * 34 blocks.
     */
    private static final double ORB_SPEED_PER_TICK = 0.19;
    /**
     * Used as the duration of the effect spawnNightOrbs applies; the orbs' own callbacks run for
     * ticks 0 to 200.
     */
    private static final int ORB_LIFETIME_TICKS = 180;
    private static final int ORB_HOVER_TICKS = 20;
    /**
     * Scales only the horizontal parts of each night-orb offset; vertical offsets are used as they
     * stand.
     */
    private static final double ORB_SPREAD = 1.5;
    /**
     * Distance from the point one block above the target's feet at which an orb counts as a hit.
     */
    private static final double ORB_HIT_RADIUS = 1.6;
    /**
     * Applied by hurtVictim to every non-player victim, e.g. 9 damage after the config multiplier
     * becomes 27 on a mob.
     */
    public static final double NON_PLAYER_DAMAGE_FACTOR = 3.0;

    // ── Teleports ───────────────────────────────────────────────────────────

    /**
     * Teleports the boss to an offset around the target at the given horizontal distance and
     * vertical offset, facing the target. Direction is the horizontal line from the target to
     * the boss; if that is too short to measure, the target's facing is used instead.
     */
    public static void teleportNearTarget(final NightLordEntity boss, final LivingEntity target,
                                          final double distance, final double heightOffset) {
        // Vector from the target to the boss; only its horizontal part is used, to keep the boss
        // on the side of the target it already stands on.
        final Vec3 toBoss = boss.m_20182_().m_82546_(target.m_20182_());
        final double flatLen = Math.sqrt(toBoss.f_82479_ * toBoss.f_82479_ + toBoss.f_82481_ * toBoss.f_82481_);
        // When the boss is within 0.01 blocks horizontally of the target, e.g. straight above it,
        // that direction cannot be normalised, so the target's flattened look direction is used
        // and the boss lands in front of it.
        final Vec3 toward = flatLen < 0.01 ? flatForward(target)
                : new Vec3(toBoss.f_82479_ / flatLen, 0, toBoss.f_82481_ / flatLen);
        // Example: boss 10 blocks east of the target, distance 6, heightOffset 3 gives a point 6
        // blocks east of and 3 above the target's feet.
        final Vec3 dest = target.m_20182_().m_82549_(toward.m_82490_(distance)).m_82520_(0, heightOffset, 0);
        teleportFacingTarget(boss, target, dest);
    }

    /**
     * Teleports the boss in front of the target — ground-level variant of {@link #teleportNearTarget}
     * (no vertical offset), facing the target head-on.
     */
    public static void teleportInFrontOfTarget(final NightLordEntity boss, final LivingEntity target,
                                               final double distance) {
        final Vec3 toBoss = boss.m_20182_().m_82546_(target.m_20182_());
        final double flatLen = Math.sqrt(toBoss.f_82479_ * toBoss.f_82479_ + toBoss.f_82481_ * toBoss.f_82481_);
        final Vec3 toward = flatLen < 0.01 ? flatForward(target)
                : new Vec3(toBoss.f_82479_ / flatLen, 0, toBoss.f_82481_ / flatLen);
        final Vec3 dest = target.m_20182_().m_82549_(toward.m_82490_(distance));
        teleportFacingTarget(boss, target, dest);
    }

    // ── Lightning rain ──────────────────────────────────────────────────────

    /**
     * Plays the lightning jump sound high above the boss and rains {@code strikes} telegraphed
     * bolts at random ground positions around it, one every 40 ticks.
     */
    public static void spawnLightningRain(final NightLordEntity boss, final int strikes,
                                          final double spread, final double damage) {
        // Particles, entities and sounds need a server level; on any other level nothing is played
        // or scheduled.
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;

        // The sound plays 50 blocks above the boss.
        playAt(sl, boss.m_20185_(), boss.m_20186_() + 50, boss.m_20189_(), "slb.soc.lightning_jump.5", 10.0F, 1.0F);

        // Strike i is scheduled i × 40 ticks ahead, so strikes = 3 shows telegraphs at ticks 0, 40
        // and 80 that detonate at 60, 100 and 140; zero or fewer strikes schedule nothing.
        for (int i = 0; i < strikes; i++) {
            // The position is drawn inside the callback from the boss passed in at that moment, so
            // each bolt lands around where the boss stands when it fires, not where it stood at
            // the call.
            boss.schedule(i * STRIKE_INTERVAL_TICKS, b -> {
                final RandomSource rng = b.m_217043_();
                final double ang = rng.m_188500_() * Math.PI * 2;
                // Distance is at least 4 blocks and below 4 + spread, so spread 10 places bolts 4
                // to 14 blocks from the boss.
                final double dist = 4.0 + rng.m_188500_() * spread;
                final double x = b.m_20185_() + Math.cos(ang) * dist;
                final double z = b.m_20189_() + Math.sin(ang) * dist;
                // Snaps the bolt to ground near the boss's height in that column, within
                // groundHeight's scan limits.
                final double groundY = groundHeight(sl, x, b.m_20186_(), z);
                telegraphedStrike(sl, b, x, groundY, z, damage, STRIKE_RADIUS);
            });
        }
    }

    /** Picks a visual size stage for a blast radius: 0 small, 1 medium, 2 large. */
    private static int sizeStage(final double radius) {
        // Thresholds are exclusive: radius 5 is stage 0, 5.1 and 12 are stage 1, 12.1 is stage 2;
        // STRIKE_RADIUS gives stage 0.
        if (radius > 12.0) return 2;
        if (radius > 5.0) return 1;
        return 0;
    }

    /** Spawns a shockwave effect entity at a detonation point. */
    private static EffectEntity spawnShockwave(final ServerLevel sl, final double x, final double y,
                                               final double z, final double radius, final int horizonTicks) {
        final EffectEntity e = new EffectEntity(ModEntities.VISUAL_EFFECT.get(), sl);
        // Lifted 0.05 above the given height, the same lift spawnFireWave gives its wave.
        e.m_7678_(x, y + 0.05, z, 0, 0);
        // horizonTicks is passed as configure's tick count: 80 for telegraphs, IMPACT_LINGER_TICKS
        // for immediate impacts.
        e.configure(EffectEntity.VARIANT_SHOCKWAVE, sizeStage(radius), horizonTicks);
        sl.m_7967_(e);
        return e;
    }

    /**
     * Detonates a strike at a precise point: impacts the shockwave (short linger) and spawns the
     * lightning-bolt effect + sound + damage. Used directly and as the apply-step of telegraphed
     * strikes.
     */
    private static void detonateStrike(final ServerLevel sl, final NightLordEntity boss,
                                       final double x, final double y, final double z,
                                       final double damage, final EffectEntity shockwave, final double radius) {
        // Reuses the telegraph wave if it still exists, switching it to its impact state and
        // cutting its remaining life to 20 ticks; when none was given (null, as from
        // spawnInstantLightningAtTarget) or it is no longer alive, a fresh wave is spawned and
        // marked as impacting.
        if (shockwave != null && shockwave.m_6084_()) {
            shockwave.markImpact();
            shockwave.setLifeTicks(IMPACT_LINGER_TICKS);
        } else {
            final EffectEntity fresh = spawnShockwave(sl, x, y, z, radius, IMPACT_LINGER_TICKS);
            fresh.markImpact();
        }

        // The bolt is an effect entity, not a vanilla lightning bolt.
        final EffectEntity bolt = new EffectEntity(ModEntities.VISUAL_EFFECT.get(), sl);
        bolt.m_7678_(x, y, z, 0, 0);
        bolt.configure(EffectEntity.VARIANT_STRIKE, sizeStage(radius), IMPACT_LINGER_TICKS);
        sl.m_7967_(bolt);

        sl.m_8767_(ParticleTypes.f_123810_, x, y + 0.2, z, 60, 0, 0, 0, 0.7);
        playAt(sl, x, y, z, "slb.soc.lightning_strike", 2.0F, 1.0F);
        // The config multiplier is read at detonation, not when the strike was telegraphed.
        final double scaled = damage * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        // The hit area is a square of half-width radius, from 2 below to 4 above the strike point;
        // radius 4 at y 64 gives an 8 × 6 × 8 box spanning y 62 to 68.
        for (final LivingEntity victim : victims(sl, boss, new AABB(x - radius, y - 2, z - radius,
                x + radius, y + 4, z + radius))) {
            hurtVictim(victim, source, scaled);
        }
    }

    /** Shows the shockwave telegraph now, then detonates the bolt a beat later. */
    private static void telegraphedStrike(final ServerLevel sl, final NightLordEntity boss,
                                          final double x, final double y, final double z,
                                          final double damage, final double radius) {
        // The 80-tick life outlasts the 60-tick warning, so detonateStrike normally finds this
        // wave alive and turns it into the impact instead of spawning a second one.
        final EffectEntity wave = spawnShockwave(sl, x, y, z, radius, 80);
        // Coordinates and the wave are captured now, so the bolt lands where the telegraph was
        // shown even if the boss or target moves.
        boss.schedule(STRIKE_WARNING_TICKS, b -> detonateStrike(sl, b, x, y, z, damage, wave, radius));
    }

    /**
     * Landing slam: a shockwave and a bolt at the boss's feet, damaging victims within
     * {@code radius}. Not telegraphed.
     */
    public static void spawnLandingShock(final NightLordEntity boss, final double radius, final double damage) {
        // Always includes the bolt effect entity.
        spawnLandingShock(boss, radius, damage, true);
    }

    /**
     * withBolt = false drops only the bolt entity; shockwave, particles, sound and damage still
     * happen, which is how socGaelImpact uses it in phase 2.
     */
    public static void spawnLandingShock(final NightLordEntity boss, final double radius, final double damage,
                                         final boolean withBolt) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // y is raised 0.3 for particles and sound, while the wave and bolt sit at the boss's feet.
        final double x = boss.m_20185_(), y = boss.m_20186_() + 0.3, z = boss.m_20189_();
        final EffectEntity wave = spawnShockwave(sl, x, boss.m_20186_(), z, radius, IMPACT_LINGER_TICKS);
        wave.markImpact(); // impact immediately, no warning phase
        if (withBolt) {
            final EffectEntity bolt = new EffectEntity(ModEntities.VISUAL_EFFECT.get(), sl);
            bolt.m_7678_(x, boss.m_20186_(), z, 0, 0);
            bolt.configure(EffectEntity.VARIANT_STRIKE, sizeStage(radius), IMPACT_LINGER_TICKS);
            sl.m_7967_(bolt);
        }
        sl.m_8767_(ParticleTypes.f_123810_, x, y + 0.2, z, 120, 0, 0, 0, 0.9);
        playAt(sl, x, y, z, "slb.soc.lightning_strike", 2.5F, 1.2F);

        final double scaled = damage * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        // The hit area is the boss's own bounding box grown by radius on every side, so reach is
        // measured from the box edges and is square, not round.
        victims(sl, boss, boss.m_20191_().m_82400_(radius))
                .forEach(p -> hurtVictim(p, source, scaled));
    }

    /** Detonates a bolt immediately at the target's ground position. */
    public static void spawnInstantLightningAtTarget(final NightLordEntity boss, final LivingEntity target,
                                                     final double damage) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        final double x = target.m_20185_(), z = target.m_20189_();
        // Ground is probed from the target's feet, so a target in midair has the bolt placed on
        // the ground below it if that lies within groundHeight's 8-block scan.
        final double groundY = groundHeight(sl, x, target.m_20186_(), z);
        // Passing null as the shockwave makes detonateStrike spawn a fresh impact wave with no
        // warning.
        detonateStrike(sl, boss, x, groundY, z, damage, null, STRIKE_RADIUS);
    }

    /**
     * Telegraphed bolt {@code distance} blocks ahead along the boss's body facing; it detonates
     * after the standard warning.
     */
    public static void spawnDelayedLightningAhead(final NightLordEntity boss, final double distance,
                                                  final double damage) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // Body yaw in radians; the forward vector for a yaw is (-sin, 0, cos), so yaw 0 points
        // toward +z and yaw 90 toward -x.
        final float rad = boss.f_20883_ * ((float) Math.PI / 180F);
        final double x = boss.m_20185_() - Mth.m_14031_(rad) * distance;
        final double z = boss.m_20189_() + Mth.m_14089_(rad) * distance;
        final double groundY = groundHeight(sl, x, boss.m_20186_(), z);
        telegraphedStrike(sl, boss, x, groundY, z, damage, STRIKE_RADIUS);
    }

    /**
     * Delayed bolt at the target's position — same warning + detonation as
     * {@link #spawnDelayedLightningAhead}, but aimed at the target rather than the boss's facing.
     */
    public static void spawnDelayedLightningAtTarget(final NightLordEntity boss, final LivingEntity target,
                                                     final double damage) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // The position is sampled now; a target that moves during the 60-tick warning can leave
        // the 8-block square.
        final double x = target.m_20185_(), z = target.m_20189_();
        final double groundY = groundHeight(sl, x, target.m_20186_(), z);
        telegraphedStrike(sl, boss, x, groundY, z, damage, STRIKE_RADIUS);
    }

    // ── SOC ─────────────────────────────────────────────────────────────────

    /**
     * SOC landing: 5-block AoE damage around the boss. In phase 2 the landing also slams the
     * ground with a 4-block lightning shock; otherwise it shows a particle burst.
     */
    public static void socGaelImpact(final NightLordEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;

        final double scaled = SOC_GAEL_DAMAGE * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        // The grown box only prefilters; the distance check keeps victims within 5 blocks of the
        // boss's position, so the box corners are excluded.
        victims(sl, boss, boss.m_20191_().m_82400_(5.0)).forEach(victim -> {
            if (victim.m_20270_(boss) > 5.0) return;
            hurtVictim(victim, source, scaled);
        });
        // In phase 2 spawnLandingShock runs its own damage pass with base 9 and radius 4, so a
        // victim inside both areas is handed to hurtVictim twice.
        if (boss.getPhase() == 2) {
            // A 4-block lightning shock at the boss's feet, without the bolt effect.
            spawnLandingShock(boss, 4.0, 9.0, false);
        } else {
            socGaelParticles(sl, boss);
        }
    }

    /** Impact particles: a flat spread burst on the ground around the boss. */
    public static void socGaelParticles(final ServerLevel sl, final NightLordEntity boss) {
        // Spread of 2 on x and z and 0 on y keeps the burst flat at 0.2 above the boss's feet.
        sl.m_8767_(ParticleTypes.f_123745_, boss.m_20185_(), boss.m_20186_() + 0.2, boss.m_20189_(),
                90, 2.0, 0.0, 2.0, 0.75);
    }

    // ── AW ──────────────────────────────────────────────────────────────────

    public static void awLightningJumpImpact(final NightLordEntity boss) {
        // Includes the second particle burst.
        awLightningJumpImpact(boss, true);
    }

    /** Damages victims within 1.5 blocks of the four points straight ahead of the boss, each once. */
    public static void awLightningJumpImpact(final NightLordEntity boss, final boolean withSoulFire) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        final float rad = boss.f_20883_ * ((float) Math.PI / 180F);
        // Unit forward vector from the body yaw; the sample points lie 1, 2, 3 and 4 blocks along
        // it at the boss's feet height.
        final Vec3 dir = new Vec3(-Mth.m_14031_(rad), 0.0, Mth.m_14089_(rad));
        final double scaled = AW_JUMP_DAMAGE * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        // A set, so a victim inside several of the overlapping 1.5-block spheres is damaged once
        // rather than up to four times.
        final Set<LivingEntity> hit = new HashSet<>();
        for (int step = 1; step <= 4; step++) {
            final Vec3 at = boss.m_20182_().m_82549_(dir.m_82490_(step));
            // The cube prefilters; the distance filter then keeps only victims whose position lies
            // within 1.5 blocks of the sample point.
            hit.addAll(victims(sl, boss, new AABB(at.f_82479_ - 1.5, at.f_82480_ - 1.5, at.f_82481_ - 1.5,
                    at.f_82479_ + 1.5, at.f_82480_ + 1.5, at.f_82481_ + 1.5)).stream()
                    .filter(p -> p.m_20182_().m_82554_(at) <= 1.5)
                    .toList());
        }
        for (final LivingEntity victim : hit) {
            hurtVictim(victim, source, scaled);
        }
        // Particles centre 3 blocks ahead, inside the hit line.
        final Vec3 fx = boss.m_20182_().m_82549_(dir.m_82490_(3.0));
        sl.m_8767_(new DustColorTransitionOptions(new Vector3f(0.0F, 0.0F, 1.0F), new Vector3f(1.0F, 0.0F, 1.0F),
                1.0F), fx.f_82479_, fx.f_82480_, fx.f_82481_, 20, 0.5, 0.0, 0.5, 0.1);
        if (withSoulFire) {
            sl.m_8767_(ParticleTypes.f_123745_, fx.f_82479_, fx.f_82480_, fx.f_82481_, 40, 0.5, 0.0, 0.5, 0.75);
        }
    }

    /** Damages every victim within 5 blocks and shows a burst one block ahead of the boss. */
    public static void awGaelImpact(final NightLordEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // Base damage 8 is fixed here rather than read from AW_JUMP_DAMAGE.
        final double scaled = 8.0 * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        // Unlike socGaelImpact there is no distance check, so the whole grown bounding box counts,
        // corners included.
        for (final LivingEntity victim : victims(sl, boss, boss.m_20191_().m_82400_(5.0))) {
            hurtVictim(victim, source, scaled);
        }
        final float rad = boss.f_20883_ * ((float) Math.PI / 180F);
        // One block ahead of the boss along its body yaw.
        final Vec3 fx = boss.m_20182_().m_82549_(new Vec3(-Mth.m_14031_(rad), 0.0, Mth.m_14089_(rad)));
        sl.m_8767_(new DustColorTransitionOptions(new Vector3f(0.0F, 0.0F, 1.0F), new Vector3f(1.0F, 0.0F, 1.0F),
                1.0F), fx.f_82479_, fx.f_82480_, fx.f_82481_, 10, 1.5, 0.0, 1.5, 0.1);
        sl.m_8767_(ParticleTypes.f_123745_, fx.f_82479_, fx.f_82480_, fx.f_82481_, 25, 0.5, 0.0, 0.5, 0.75);
    }

    /** Spawns a fire wave ahead of the boss; its damage lands a few ticks after it appears. */
    public static void spawnFireWave(final NightLordEntity boss, final double damage) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        final float yaw = boss.f_20883_;
        final float rad = yaw * ((float) Math.PI / 180F);
        final double x = boss.m_20185_() - Mth.m_14031_(rad) * FIRE_WAVE_DISTANCE;
        final double z = boss.m_20189_() + Mth.m_14089_(rad) * FIRE_WAVE_DISTANCE;
        final double groundY = groundHeight(sl, x, boss.m_20186_(), z);
        final EffectEntity wave = new EffectEntity(ModEntities.VISUAL_EFFECT.get(), sl);
        // The entity faces the body yaw; its previous-tick yaw is set to match, so clients do not
        // interpolate a turn from another angle on its first frame.
        wave.m_7678_(x, groundY + 0.05, z, yaw, 0.0F);
        wave.f_19859_ = yaw;
        // The tick count given is the fire-wave variant's frame count from framesOf.
        wave.configure(EffectEntity.VARIANT_FIRE_WAVE, 0, EffectEntity.framesOf(EffectEntity.VARIANT_FIRE_WAVE));
        sl.m_7967_(wave);
        sl.m_8767_(ParticleTypes.f_123745_, x, groundY, z, 50, 3.0, 0.0, 5.0, 0.5);
        playAt(sl, x, groundY, z, "slb.aw.fire", 2.0F, 1.0F);
        // Damage is scaled at spawn, so a config change during the 6-tick delay does not affect
        // this wave.
        final double scaled = damage * NightLordConfig.DAMAGE_MULTIPLIER.get();
        // The hit box uses the captured x, groundY and z, a 6 × 6 square from 2 below to 3 above
        // ground, so damage lands where the wave was spawned even if the boss moves or turns.
        boss.schedule(FIRE_WAVE_DAMAGE_FRAME, b -> {
            final DamageSource source = b.m_269291_().m_269333_(b);
            for (final LivingEntity victim : victims(sl, b, new AABB(x - FIRE_WAVE_RADIUS, groundY - 2.0,
                    z - FIRE_WAVE_RADIUS, x + FIRE_WAVE_RADIUS, groundY + 3.0, z + FIRE_WAVE_RADIUS))) {
                hurtVictim(victim, source, scaled);
            }
        });
    }

    // ── Special elements ────────────────────────────────────────────────────

    /** Picks the next special element and shows its orb as the teleport visual. */
    public static int chooseSpecialElement(final NightLordEntity boss) {
        final int element = boss.nextSpecialElement();
        // Elements 1 to 4 map to their own orbs; any other value, 5 included, becomes the weakness
        // orb, which currentSpecialElement reads back as 5.
        final TeleportVisual visual = switch (element) {
            case 1 -> TeleportVisual.LIGHT_ORB;
            case 2 -> TeleportVisual.FIRE_ORB;
            case 3 -> TeleportVisual.POISON_ORB;
            case 4 -> TeleportVisual.SLOWNESS_ORB;
            default -> TeleportVisual.WEAKNESS_ORB;
        };
        // The visual also stores the element, since currentSpecialElement derives it from this;
        // the two switches must map the same pairs.
        boss.setTeleportVisual(visual);
        return element;
    }

    /** Reads the current special element back from the boss's teleport visual. */
    public static int currentSpecialElement(final NightLordEntity boss) {
        return switch (boss.getTeleportVisual()) {
            case LIGHT_ORB -> 1;
            case FIRE_ORB -> 2;
            case POISON_ORB -> 3;
            case SLOWNESS_ORB -> 4;
            // Any other visual, including one not set by chooseSpecialElement, reads as element 5.
            default -> 5;
        };
    }

    // ── Beam ────────────────────────────────────────────────────────────────

    /** One tick of the beam: damages victims whose center lies within the beam's radius. */
    public static void tickKamehamehaBeam(final NightLordEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // The look vector is unit length, so the beam runs from 4 to 54 blocks ahead of the boss's
        // feet position along its view.
        final Vec3 dir = boss.m_20154_();
        final Vec3 origin = boss.m_20182_().m_82549_(dir.m_82490_(BEAM_START));
        final Vec3 end = origin.m_82549_(dir.m_82490_(BEAM_LENGTH));
        final double scaled = BEAM_DAMAGE * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        // A box from origin to end grown by 2 picks candidates; for a diagonal beam it covers much
        // more than the beam, so the exact tests below decide hits.
        final AABB box = new AABB(origin, end).m_82400_(BEAM_RADIUS);
        for (final LivingEntity victim : victims(sl, boss, box)) {
            // Tests the victim's mid-height point, relative to the beam origin.
            final Vec3 rel = victim.m_20182_().m_82520_(0.0, victim.m_20206_() / 2.0F, 0.0).m_82546_(origin);
            // The dot product gives the distance along the beam; points behind the origin or past
            // 50 blocks are skipped.
            final double along = rel.m_82526_(dir);
            if (along < 0.0 || along > BEAM_LENGTH) continue;
            // Removing the along-axis part leaves the perpendicular offset; a victim 10 blocks
            // along and 1.5 to the side is hit, one 2.5 to the side is not. Each call damages
            // again.
            if (rel.m_82546_(dir.m_82490_(along)).m_82553_() > BEAM_RADIUS) continue;
            hurtVictim(victim, source, scaled);
        }
    }

    // ── Waves ───────────────────────────────────────────────────────────────

    public static void spawnElementWaves(final NightLordEntity boss, final int element, final int lanes,
                                         final double reach, final double damage) {
        // Every layout point later runs elementWaveStep with this element and base damage.
        runWaves(boss, lanes, reach, (sl, b, x, y, z, width) -> elementWaveStep(sl, b, element, x, y, z, width, damage));
    }

    public static void spawnLightWaves(final NightLordEntity boss, final int lanes, final double reach,
                                       final double damage) {
        // Same layout as the element waves, but every point runs lightWaveStep.
        runWaves(boss, lanes, reach, (sl, b, x, y, z, width) -> lightWaveStep(sl, b, x, y, z, width, damage));
    }

    /** Schedules one wave step per layout point. */
    private static void runWaves(final NightLordEntity boss, final int lanes, final double reach,
                                 final WaveStep step) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // The layout, ground heights included, is computed once now from the boss's position and
        // facing at the call; each step still receives the boss as it is when it runs.
        for (final WavePoint p : waveLayout(sl, boss, lanes, reach)) {
            boss.schedule(p.delayTicks(), b -> step.run(sl, b, p.x(), p.y(), p.z(), p.width()));
        }
    }

    /**
     * Per-point callback that lets runWaves share its scheduling between light and element waves.
     */
    private interface WaveStep {
        void run(ServerLevel level, NightLordEntity boss, double x, double y, double z, double width);
    }

    /**
     * One scheduled wave hit: delay from the call, ground position, and the half-width of its hit
     * box.
     */
    public record WavePoint(int delayTicks, double x, double y, double z, double width) {}

    /**
     * Lays out wave points in {@code lanes} lanes fanned over 120° around the source's facing,
     * one point every 1.5 blocks up to {@code reach}; farther points fire later.
     */
    public static List<WavePoint> waveLayout(final ServerLevel sl, final LivingEntity source, final int lanes,
                                             final double reach) {
        // The fan is centred on the source's yaw rotation, not its body yaw.
        final float baseYaw = source.m_146908_();
        // Serves as the half-width of each hit box, so each point covers 3.2 blocks across;
        // particle spread is half of it.
        final double laneWidth = 1.6;
        // Points are 1.5 blocks apart: reach 6 gives 4 points at 1.5, 3, 4.5 and 6, while reach 7
        // gives 5, the last at 7.5.
        final int steps = (int) Math.ceil(reach / 1.5);
        final List<WavePoint> out = new ArrayList<>(lanes * steps);
        for (int lane = 0; lane < lanes; lane++) {
            // With lanes = 3 the step is 60°, giving offsets -60°, 0° and 60°; with lanes = 1,
            // max(1, 0) avoids a division by zero and the single lane sits at 0°. lanes = 0 yields
            // an empty list.
            final double spreadDeg = (lane - (lanes - 1) / 2.0) * (120.0 / Math.max(1, lanes - 1));
            final double yaw = Math.toRadians(baseYaw + spreadDeg);
            final double dirX = -Math.sin(yaw);
            final double dirZ = Math.cos(yaw);
            for (int i = 1; i <= steps; i++) {
                final double dist = i * 1.5;
                final double px = source.m_20185_() + dirX * dist;
                final double pz = source.m_20189_() + dirZ * dist;
                final double py = groundHeight(sl, px, source.m_20186_(), pz);
                // Delay rounds 0.6 ticks per step, so steps 1 to 4 fire at ticks 1, 1, 2 and 2;
                // the wave moves outward about 2.5 blocks per tick.
                out.add(new WavePoint((int) Math.round(i * 0.6), px, py, pz, laneWidth));
            }
        }
        return out;
    }

    /** Player-cast element waves: hit every non-player living entity with the raw damage. */
    public static void spawnElementWavesFromPlayer(final Player player, final int element, final int lanes,
                                                   final double reach, final double damage) {
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        // Damage is attributed to the player as a player attack.
        final DamageSource source = player.m_269291_().m_269075_(player);
        for (final WavePoint p : waveLayout(sl, player, lanes, reach)) {
            // Uses the level-wide scheduler, as there is no boss to hold these callbacks.
            ServerScheduler.schedule(sl, p.delayTicks(), () -> {
                sl.m_8767_(elementParticle(element), p.x(), p.y() + 0.4, p.z(), 34, p.width() / 2.0, 0.35,
                        p.width() / 2.0, 0.03);
                final AABB box = new AABB(p.x() - p.width(), p.y() - 1.5, p.z() - p.width(),
                        p.x() + p.width(), p.y() + 3.0, p.z() + p.width());
                // This query has none of victims()'s alive, attackable or boss checks; only
                // players, the caster included, are skipped, and damage gets neither the config
                // multiplier nor the non-player factor.
                for (final LivingEntity victim : sl.m_45976_(LivingEntity.class, box)) {
                    if (victim instanceof Player) continue;
                    victim.m_6469_(source, (float) damage);
                    applyElement(victim, element);
                }
            });
        }
    }

    private static void lightWaveStep(final ServerLevel sl, final NightLordEntity boss, final double x,
                                      final double y, final double z, final double width, final double damage) {
        // Particles sit 0.4 above ground with a horizontal spread of half the width.
        sl.m_8767_(new DustColorTransitionOptions(new Vector3f(0.0F, 0.0F, 1.0F), new Vector3f(1.0F, 0.0F, 1.0F),
                1.0F), x, y + 0.4, z, 34, width / 2.0, 0.35, width / 2.0, 0.03);
        sl.m_8767_(ParticleTypes.f_123745_, x, y + 0.4, z, 12, width / 2.0, 0.2, width / 2.0, 0.02);
        final double scaled = damage * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        for (final LivingEntity victim : victims(sl, boss,
                new AABB(x - width, y - 1.5, z - width, x + width, y + 3.0, z + width))) {
            hurtVictim(victim, source, scaled);
            // Every hit victim gets a 100-tick, amplifier 0 effect with both ambient and particles
            // off.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
        }
    }

    /**
     * Particle for an element's wave steps; elements 3 to 5 use dust from dust(), and any unknown
     * element falls to the same default as element 5.
     */
    private static ParticleOptions elementParticle(final int element) {
        return switch (element) {
            case 1 -> ParticleTypes.f_123767_;
            case 2 -> ParticleTypes.f_123744_;
            case 3 -> dust(0.0F, 1.0F, 0.0F);
            case 4 -> dust(0.3529412F, 0.42352942F, 0.5058824F);
            default -> dust(0.47843137F, 0.47843137F, 0.47843137F);
        };
    }

    private static void elementWaveStep(final ServerLevel sl, final NightLordEntity boss, final int element,
                                        final double x, final double y, final double z, final double width,
                                        final double damage) {
        // Same hit box and damage as lightWaveStep, but the particle and on-hit effect depend on
        // the element.
        sl.m_8767_(elementParticle(element), x, y + 0.4, z, 34, width / 2.0, 0.35, width / 2.0, 0.03);
        final double scaled = damage * NightLordConfig.DAMAGE_MULTIPLIER.get();
        final DamageSource source = boss.m_269291_().m_269333_(boss);
        for (final LivingEntity victim : victims(sl, boss,
                new AABB(x - width, y - 1.5, z - width, x + width, y + 3.0, z + width))) {
            hurtVictim(victim, source, scaled);
            applyElement(victim, element);
        }
    }

    /**
     * Dust particle of scale 2 from RGB components in the 0 to 1 range.
     */
    private static ParticleOptions dust(final float r, final float g, final float b) {
        return new DustParticleOptions(new Vector3f(r, g, b), 2.0F);
    }

    /** Applies the element's on-hit effect; element 1 has none. */
    private static void applyElement(final LivingEntity target, final int element) {
        // Element 2 sets the target on fire for 6 seconds; 3 applies a 200-tick amplifier-2
        // effect, 4 a 600-tick amplifier-1 effect, and any other value a 600-tick amplifier-2
        // effect, each with visible particles.
        switch (element) {
            case 1 -> { }
            case 2 -> target.m_20254_(6);
            case 3 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 2, false, true));
            case 4 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 1, false, true));
            default -> target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 2, false, true));
        }
    }

    // ── Movement ────────────────────────────────────────────────────────────

    /** Flips the boss 180°, including body, head and previous-tick rotations. */
    public static void turnAround(final NightLordEntity boss) {
        // Wrapped into -180 to 180 degrees, e.g. yaw 170 becomes -10.
        final float flipped = Mth.m_14177_(boss.m_146908_() + 180.0F);
        boss.m_146922_(flipped);
        boss.f_20883_ = flipped;
        boss.f_20885_ = flipped;
        boss.m_5616_(flipped);
        // Previous-tick rotations are set too, so the renderer does not draw a half-turn between
        // ticks.
        boss.f_19859_ = flipped;
        boss.f_20884_ = flipped;
        boss.f_20886_ = flipped;
    }

    /** Scans down up to 8 air blocks from 2 above {@code startY}; returns the top of where it stopped. */
    private static double groundHeight(final ServerLevel level, final double x, final double startY,
                                       final double z) {
        // Starting two blocks above startY lets a surface up to two blocks higher be found; the
        // probe then moves down while the block is air, at most 8 times.
        BlockPos probe = BlockPos.m_274561_(x, startY + 2.0, z);
        for (int i = 0; i < 8 && level.m_8055_(probe).m_60795_(); i++) {
            probe = probe.m_7495_();
        }
        // Returns the y just above where the scan stopped. With startY 64 and solid ground at 63,
        // probes 66, 65 and 64 are air, 63 stops it, result 64. If 66 is solid the result is 67;
        // if all 8 probes (66 to 59) are air, it returns 59 whatever lies at 58.
        return probe.m_123342_() + 1.0;
    }

    public static void leapTowardTarget(final NightLordEntity boss, final LivingEntity target,
                                        final int flightTicks, final double peakBoost) {
        // Gravity multiplier 1 with the default standoff and overshoot.
        leapTowardTarget(boss, target, flightTicks, peakBoost, 1.0);
    }

    public static void leapTowardTarget(final NightLordEntity boss, final LivingEntity target,
                                        final int flightTicks, final double peakBoost,
                                        final double gravityMultiplier) {
        // Uses LANDING_STANDOFF and, through the next overload, LEAP_GROUND_OVERSHOOT.
        leapTowardTarget(boss, target, flightTicks, peakBoost, gravityMultiplier, LANDING_STANDOFF);
    }

    /** Leap that lands on the target with no standoff and no ground overshoot. */
    public static void leapTowardTargetExact(final NightLordEntity boss, final LivingEntity target,
                                             final int flightTicks, final double peakBoost) {
        // Standoff 0 and overshoot 0 make the delta the full offset to the target unless the speed
        // cap shortens it.
        leapTowardTarget(boss, target, flightTicks, peakBoost, 1.0, 0.0, 0.0);
    }

    public static void leapTowardTarget(final NightLordEntity boss, final LivingEntity target,
                                        final int flightTicks, final double peakBoost,
                                        final double gravityMultiplier, final double standoff) {
        leapTowardTarget(boss, target, flightTicks, peakBoost, gravityMultiplier, standoff, LEAP_GROUND_OVERSHOOT);
    }

    /**
     * Scripted leap toward the target, stopping {@code standoff} blocks short (at most half the
     * distance) and capped at the maximum horizontal speed; the end point is lowered by
     * {@code groundOvershoot}.
     */
    public static void leapTowardTarget(final NightLordEntity boss, final LivingEntity target,
                                        final int flightTicks, final double peakBoost,
                                        final double gravityMultiplier, final double standoff,
                                        final double groundOvershoot) {
        // At least one tick, so the speed cap and arcHeight never get zero.
        final int ticks = Math.max(1, flightTicks);
        Vec3 delta = target.m_20182_().m_82546_(boss.m_20182_());
        final double flat = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // When the target is within 0.01 horizontally, x and z are left as they are and no
        // division happens.
        if (flat > 0.01) {
            // Example: target 20 blocks away, standoff 5: effective 5, keep 0.75, the boss covers
            // 15 blocks. At 2 blocks away, effective is capped to 1 and keep is 0.5.
            final double effective = Math.min(standoff, flat * 0.5);
            double keep = (flat - effective) / flat;
            final double reach = MAX_LEAP_SPEED_PER_TICK * ticks;
            // Cap example: flightTicks 8 allows 12 blocks, so for the 20-block target keep drops
            // to 0.6 and the leap ends 8 blocks short.
            if (flat * keep > reach) {
                keep = reach / flat;
            }
            // Only x and z are shortened; the vertical delta to the target is kept whole.
            delta = new Vec3(delta.f_82479_ * keep, delta.f_82480_, delta.f_82481_ * keep);
        }
        // The overshoot is subtracted even when the horizontal branch was skipped.
        delta = new Vec3(delta.f_82479_, delta.f_82480_ - groundOvershoot, delta.f_82481_);
        // startScriptedLeap receives the relative end offset, the apex height and the duration.
        boss.startScriptedLeap(delta, arcHeight(ticks, gravityMultiplier, peakBoost), ticks);
    }

    /** Apex for a scripted leap: {@code base × boost}. */
    private static double arcHeight(final int airborneTicks, final double downForce, final double boost) {
        // g × t² / 8 is the peak of a ballistic arc under gravity g that returns to its start
        // height after t ticks, peaking at t/2. Example: 20 ticks at multiplier 1 gives 0.08 × 400
        // / 8 = 4 blocks, then times boost.
        final double gravity = GRAVITY_PER_TICK * downForce;
        return gravity * airborneTicks * airborneTicks / 8.0 * boost;
    }

    public static void lungeTowardTarget(final NightLordEntity boss, final LivingEntity target,
                                         final double standoff, final double speed) {
        // Keeps the current vertical velocity.
        lungeTowardTarget(boss, target, standoff, speed, 0.0);
    }

    /**
     * Sets a horizontal velocity toward the target unless already within {@code standoff};
     * a positive {@code downward} replaces the vertical velocity.
     */
    public static void lungeTowardTarget(final NightLordEntity boss, final LivingEntity target,
                                         final double standoff, final double speed, final double downward) {
        final Vec3 delta = target.m_20182_().m_82546_(boss.m_20182_());
        final double flat = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // With a non-negative standoff this also prevents dividing by zero when the target is
        // straight above or below.
        if (flat <= standoff) return;
        final double vy = downward > 0.0 ? -downward : boss.m_20184_().f_82480_;
        // Velocity is replaced, not added: speed 0.8 toward a target 3 east and 4 south gives
        // (0.48, vy, 0.64).
        boss.m_20334_(delta.f_82479_ / flat * speed, vy, delta.f_82481_ / flat * speed);
        // Marks the entity as having an impulse, so the game treats the new velocity as a push.
        boss.f_19812_ = true;
    }

    public static void diveForward(final NightLordEntity boss, final double forward, final double down,
                                   final int ticks) {
        // Uses the yaw rotation rather than the body yaw used for attack placement above.
        final float rad = boss.m_146908_() * ((float) Math.PI / 180F);
        final double dx = -Mth.m_14031_(rad) * forward;
        final double dz = Mth.m_14089_(rad) * forward;
        // Apex height 0 makes a plain move of forward horizontally and down vertically over the
        // given ticks, at least one.
        boss.startScriptedLeap(new Vec3(dx, -down, dz), 0.0, Math.max(1, ticks));
    }

    public static void leapStraightUp(final NightLordEntity boss, final int flightTicks, final double peakBoost) {
        leapStraightUp(boss, flightTicks, peakBoost, 1.0);
    }

    public static void leapStraightUp(final NightLordEntity boss, final int flightTicks, final double peakBoost,
                                      final double gravityMultiplier) {
        final int ticks = Math.max(1, flightTicks);
        // No horizontal offset; the end point is LEAP_GROUND_OVERSHOOT below the start and the
        // apex comes from arcHeight, as for a targeted leap.
        boss.startScriptedLeap(new Vec3(0.0, -LEAP_GROUND_OVERSHOOT, 0.0), arcHeight(ticks, gravityMultiplier, peakBoost), ticks);
    }

    // ── Misc effects ────────────────────────────────────────────────────────

    public static void spawnMovesetSwitchBurst(final NightLordEntity boss, final Moveset next) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // All 250 particles start at the boss's feet with zero spread; the speed argument scatters
        // them.
        sl.m_8767_(ParticleTypes.f_123745_, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), 250,
                0.0, 0.0, 0.0, 1.0);
    }

    /**
     * Darkens nearby victims and spawns twelve orbs around the boss. Each orb hovers briefly,
     * then homes in on the target and hits it once on contact.
     */
    public static void spawnNightOrbs(final NightLordEntity boss, final LivingEntity target, final double damage) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // Every victim within 50 blocks of the boss's box gets an amplifier-1 effect lasting
        // ORB_LIFETIME_TICKS, with particles hidden.
        for (final LivingEntity victim : victims(sl, boss, boss.m_20191_().m_82400_(50.0))) {
            victim.m_7292_(new MobEffectInstance(MobEffects.f_216964_, ORB_LIFETIME_TICKS, 1, false, false));
        }
        // Twelve start offsets as x, y, z; x and z are multiplied by ORB_SPREAD, so {20, 3, 0}
        // starts 30 blocks along +x and 3 up before jitter.
        final int[][] offsets = {{20, 3, 0}, {-20, 4, 0}, {0, 5, 20}, {0, 6, -20}, {14, 7, 14}, {-14, 3, 14},
                {14, 4, -14}, {-14, 6, -14}, {10, 3, -5}, {-10, 5, 7}, {7, 6, 10}, {-6, 4, -12}};
        final double bx = boss.m_20185_();
        final double by = boss.m_20186_();
        final double bz = boss.m_20189_();
        for (final int[] o : offsets) {
            // Random jitter, drawn per orb, within ±3 blocks on x and z and ±1 on y.
            final double jx = (boss.m_217043_().m_188500_() - 0.5) * 6.0;
            final double jz = (boss.m_217043_().m_188500_() - 0.5) * 6.0;
            final double jy = (boss.m_217043_().m_188500_() - 0.5) * 2.0;
            // Mutable array, so the scheduled callbacks can move the orb; all callbacks of one orb
            // share it.
            final double[] pos = {bx + o[0] * ORB_SPREAD + jx, by + o[1] + jy, bz + o[2] * ORB_SPREAD + jz};
            // Shared one-element flag; once set, every later tick of that orb does nothing, so an
            // orb hits at most once.
            final boolean[] spent = {false};
            // Each orb schedules one callback per tick for ticks 0 to 200, 201 per orb and 2412 in
            // total, all scheduled up front.
            for (int t = 0; t <= 200; t++) {
                // Ticks 0 to 19 only draw the orb in place; homing starts at tick 20.
                final boolean hovering = t < ORB_HOVER_TICKS;
                boss.schedule(t, b -> {
                    if (spent[0]) return;
                    if (!(b.m_9236_() instanceof ServerLevel world)) return;
                    if (hovering) {
                        world.m_8767_(ParticleTypes.f_123745_, pos[0], pos[1], pos[2], 10, 0.22, 0.22, 0.22, 0.004);
                        world.m_8767_(ParticleTypes.f_123746_, pos[0], pos[1], pos[2], 4, 0.18, 0.18, 0.18, 0.002);
                        return;
                    }
                    // Aims one block above the target's feet, read each tick, so the orb follows a
                    // moving target.
                    final double dx = target.m_20185_() - pos[0];
                    final double dy = target.m_20186_() + 1.0 - pos[1];
                    final double dz = target.m_20189_() - pos[2];
                    final double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Within 1.6 blocks the orb bursts and is spent; it has no collision with
                    // blocks or other entities.
                    if (dist <= ORB_HIT_RADIUS) {
                        spent[0] = true;
                        world.m_8767_(ParticleTypes.f_123745_, pos[0], pos[1], pos[2], 40, 0.4, 0.4, 0.4, 0.18);
                        final double scaled = damage * NightLordConfig.DAMAGE_MULTIPLIER.get();
                        // The target goes to hurtVictim directly, without the victims() filter.
                        hurtVictim(target, b.m_269291_().m_269333_(b), scaled);
                        return;
                    }
                    // Steps 0.19 blocks straight toward the aim point; the guard prevents dividing
                    // by zero.
                    if (dist > 0.001) {
                        pos[0] += dx / dist * ORB_SPEED_PER_TICK;
                        pos[1] += dy / dist * ORB_SPEED_PER_TICK;
                        pos[2] += dz / dist * ORB_SPEED_PER_TICK;
                    }
                    // An orb that never reaches the target stops being drawn after tick 200.
                    world.m_8767_(ParticleTypes.f_123745_, pos[0], pos[1], pos[2], 8, 0.18, 0.18, 0.18, 0.005);
                    world.m_8767_(ParticleTypes.f_123746_, pos[0], pos[1], pos[2], 3, 0.15, 0.15, 0.15, 0.002);
                });
            }
        }
    }

    public static void spawnDeathBurst(final NightLordEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        final double x = boss.m_20185_();
        // Centred at the boss's mid-height.
        final double y = boss.m_20186_() + boss.m_20206_() / 2.0F;
        final double z = boss.m_20189_();
        sl.m_8767_(ParticleTypes.f_123745_, x, y, z, 600, 0.0, 0.0, 0.0, 1.4);
        sl.m_8767_(ParticleTypes.f_123746_, x, y, z, 300, 0.0, 0.0, 0.0, 0.9);
        sl.m_8767_(ParticleTypes.f_123745_, x, y, z, 250, 2.0, 2.0, 2.0, 0.25);
        sl.m_8767_(new DustColorTransitionOptions(new Vector3f(0.0F, 0.55F, 1.0F), new Vector3f(1.0F, 1.0F, 1.0F),
                3.0F), x, y, z, 200, 1.5, 1.5, 1.5, 0.1);
        playAt(sl, x, y, z, "slb.soc.death.4", 3.0F, 1.0F);
    }

    /** Plays a registered sound at a point; unknown sound ids are ignored. */
    private static void playAt(final ServerLevel sl, final double x, final double y, final double z,
                               final String soundId, final float volume, final float pitch) {
        final SoundEvent sound = ModSounds.get(soundId);
        if (sound != null) {
            // A null player excludes no one, so every nearby client hears it, in the hostile sound
            // category.
            sl.m_6263_(null, x, y, z, sound, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /** Plays a sound 50 blocks above the boss. */
    public static void playInTheSky(final NightLordEntity boss, final String soundId, final float volume) {
        if (boss.m_9236_() instanceof ServerLevel sl) {
            // Same height offset as the lightning-rain sound.
            playAt(sl, boss.m_20185_(), boss.m_20186_() + 50.0, boss.m_20189_(), soundId, volume, 1.0F);
        }
    }

    /**
     * Teleports the boss onto a random living survival player within 50 blocks, or onto its
     * current target if there is none.
     */
    public static void teleportOntoRandomPlayer(final NightLordEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        // Candidates are alive players within 50 blocks of the boss's box, excluding spectators
        // and creative players.
        final List<Player> candidates = sl.m_6443_(Player.class, boss.m_20191_().m_82400_(50.0),
                p -> p.m_6084_() && !p.m_5833_() && !p.m_7500_());
        // Random choice from the boss's random source; with no candidate the current target is
        // used, which may be a non-player or null.
        final LivingEntity pick = candidates.isEmpty() ? boss.m_5448_()
                : candidates.get(boss.m_217043_().m_188503_(candidates.size()));
        if (pick == null) return;
        // Moves the boss onto the chosen entity's exact feet position.
        boss.m_6021_(pick.m_20185_(), pick.m_20186_(), pick.m_20189_());
        // Pitch is reset to level; yaw is left unchanged.
        boss.m_146926_(0.0F);
    }

    // ── Damage helpers ──────────────────────────────────────────────────────

    /** Non-player victims take {@link #NON_PLAYER_DAMAGE_FACTOR} times the damage. */
    public static void hurtVictim(final LivingEntity victim, final DamageSource source, final double amount) {
        // Example: 9 stays 9 on a player and becomes 27 on any other living entity; the result is
        // narrowed to float.
        final double scaled = victim instanceof Player ? amount : amount * NON_PLAYER_DAMAGE_FACTOR;
        victim.m_6469_(source, (float) scaled);
    }

    /** Living, attackable entities in the area, excluding bosses and spectator/creative players. */
    public static List<LivingEntity> victims(final ServerLevel level, final NightLordEntity boss, final AABB area) {
        return level.m_6443_(LivingEntity.class, area, victim -> {
            // Excludes the caller and every other Night Lord, so boss attacks never damage a boss.
            if (victim == boss || victim instanceof NightLordEntity) return false;
            if (victim instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
            // Keeps only entities that are alive and report themselves attackable.
            return victim.m_6084_() && victim.m_6097_();
        });
    }

    private static Vec3 flatForward(final LivingEntity target) {
        // Drops the vertical part of the look vector and normalises the rest, so a target looking
        // down still gives a unit horizontal direction.
        final Vec3 forward = target.m_20154_();
        return new Vec3(forward.f_82479_, 0.0, forward.f_82481_).m_82541_();
    }

    /** Teleports the boss and snaps its body and head rotations to face the target. */
    private static void teleportFacingTarget(final NightLordEntity boss, final LivingEntity target,
                                             final Vec3 destination) {
        boss.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        // Points the look control at the target for later ticks; lookAt then sets the yaw now,
        // from the eyes toward the target's feet position.
        boss.m_21563_().m_148051_(target);
        boss.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
        // That yaw is copied to body, head and their previous-tick values, so the boss shows
        // facing the target at once, without interpolation.
        final float yaw = boss.m_146908_();
        boss.f_20883_ = yaw;
        boss.f_20884_ = yaw;
        boss.f_20885_ = yaw;
        boss.f_20886_ = yaw;
        boss.f_19859_ = yaw;
    }

    /** Whether the block below {@code pos} is solid and the block at {@code pos} is air. */
    private static boolean hasSolidGroundBelow(final Level level, final Vec3 pos) {
        // Takes the block containing pos; any non-air block beneath counts as ground, liquids
        // included.
        final BlockPos ground = BlockPos.m_274446_(pos).m_7495_();
        return !level.m_8055_(ground).m_60795_() && level.m_8055_(ground.m_7494_()).m_60795_();
    }

}
