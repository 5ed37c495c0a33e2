/*
 * Runs the boss's phase-one to phase-two cinematic as an AI goal that stays active while the boss
 * reports isPhaseChanging. Each tick adds 0.05 to a clock in seconds and fires every cue whose
 * time has passed, each guarded by its own one-shot flag: death cries, darkness and a title for
 * nearby players, the second music track with special-attack arming, a retreat teleport with
 * particles, the walking animation with a manual walk toward the target, and the switch to phase
 * 2. The start method resets the clock and every flag, so a later run replays all cues. At 13.15 s
 * the goal clears the boss's phase-changing state.
 */
package com.lordevik.nightlord.entity;

import com.lordevik.nightlord.attack.CombatAttackEvaluator;

import java.util.EnumSet;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Phase-1 -> Phase-2 cinematic, driven by a clock that advances
 * 0.05 s per tick. Each cue fires once when the clock passes its time.
 */
public class NightLordPhaseChangeGoal extends Goal {

    /**
     * End of the walking window: the manual walk runs from the walk cue at 7.3 s until the clock
     * reaches this value, about 107 ticks.
     */
    private static final double CINEMATIC_TOTAL = 12.65;
    private static final double BLEND = NightLordEntity.BLEND_SECONDS;
    /**
     * Distance in blocks that the teleport cue moves the boss straight away from its target.
     */
    private static final double RETREAT_DISTANCE = 15.0;

    // Manual walk-to-player during the walking animation.
    private static final double WALK_STEP = 0.15;
    /**
     * Horizontal distance at or under which the manual walk does nothing for that tick.
     */
    private static final double WALK_STANDOFF = 4.0;

    private final NightLordEntity boss;
    /**
     * The cinematic clock in seconds. Starts at -BLEND so the first cue
     * fires after a short delay.
     */
    private double timer = -BLEND;

    /**
     * One latch per cue: a cue fires on the first tick its time is reached, and the latch keeps it
     * from firing again until the start method clears it.
     */
    private boolean firstCryFired;
    private boolean secondCryFired;
    private boolean darknessFired;
    private boolean titleFired;
    private boolean musicFired;
    private boolean teleportFired;
    private boolean walkAnimFired;
    private boolean phaseSetFired;

    public NightLordPhaseChangeGoal(NightLordEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP, Goal.Flag.TARGET));
    }

    private CombatAttackEvaluator evaluator() {
        return boss.getEvaluator();
    }

    @Override
    public boolean m_8036_() {
        return boss.isPhaseChanging();
    }

    @Override
    public boolean m_8045_() {
        return boss.isPhaseChanging();
    }

    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        // Restarting at -BLEND delays the first cry by BLEND seconds, which is BLEND / 0.05 ticks.
        timer = -BLEND;
        firstCryFired = false;
        secondCryFired = false;
        darknessFired = false;
        titleFired = false;
        musicFired = false;
        teleportFired = false;
        walkAnimFired = false;
        phaseSetFired = false;
        boss.m_21573_().m_26573_();
        boss.triggerCinematicAnimation("death");
    }

    @Override
    public void m_8037_() {
        timer += 0.05;
        // The call made at start is repeated on every tick of the cinematic, not only once.
        boss.m_21573_().m_26573_();

        // One tick is 0.05 s, so the darkness cue at 2.6 s fires 52 ticks after this first cry at
        // 0.0 s.
        if (!firstCryFired && timer >= 0.0) {
            firstCryFired = true;
            boss.playCueSound("slb.soc.death.1");
        }
        // The second cry follows the first by 0.45 s, which is nine ticks.
        if (!secondCryFired && timer >= 0.45) {
            secondCryFired = true;
            boss.playCueSound("slb.soc.death.2");
        }
        if (!darknessFired && timer >= 2.6) {
            darknessFired = true;
            boss.playCueSound("slb.soc.death.3");
            applyDarknessToNearbyPlayers();
        }
        if (!titleFired && timer >= 4.5) {
            titleFired = true;
            sendBlackTitle();
        }
        // Each check stands alone, so source order does not set timing: this music cue at 4.25 s
        // fires five ticks before the title cue at 4.5 s, even though it is checked after it.
        if (!musicFired && timer >= 4.25) {
            musicFired = true;
            boss.switchMusicTrack("slb.nl.music.2");
            boss.armSpecialAttack(NightLordEntity.SPECIAL_ATTACK_DELAY_TICKS);
        }
        // The teleport runs before the particles, so they spawn at the boss's new position.
        if (!teleportFired && timer >= 7.25) {
            teleportFired = true;
            teleportBossAway();
            spawnTeleportParticles();
        }
        if (!walkAnimFired && timer >= 7.3) {
            walkAnimFired = true;
            boss.triggerCinematicAnimation("phase_change_walking");
            boss.playCueSound("slb.soc.armor");
        }
        // This check is not latched: the walk repeats on every tick from the walk cue until
        // CINEMATIC_TOTAL.
        if (walkAnimFired && timer < CINEMATIC_TOTAL) {
            walkTowardTarget();
        }
        // Fires at 7.65 s, seven ticks after the walk cue, so phase and combo change while the
        // manual walk is already running.
        if (!phaseSetFired && timer >= 7.65) {
            phaseSetFired = true;
            finishPhaseChange();
        }
        // Not latched: the clock keeps rising, so clearPhaseChanging is called on every tick the
        // goal still runs from 13.15 s, half a second after the walk window ends.
        if (timer >= 13.15) {
            boss.clearPhaseChanging();
        }
    }

    /**
     * Darkness for 5 s to players within 50 blocks, together with the
     * third death cue.
     */
    private void applyDarknessToNearbyPlayers() {
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Every player in the level is checked, and only those within 50 blocks of the boss get
        // the effect.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (boss.m_20270_(player) <= 50.0F) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 1, false, false)); // DARKNESS
            }
        }
    }

    /**
     * Black title glyph, fade 0.5 s / stay 4 s / fade 0.5 s, sent as
     * direct clientbound packets to players within 75 blocks.
     */
    private void sendBlackTitle() {
        // Returns with no effect when the level is not a ServerLevel; the darkness and particle
        // cues use the same guard.
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Component black = Component
                .m_237113_("\uE001")
                .m_130938_(style -> style.m_131150_(new ResourceLocation(
                        "souls_like_bosses", "default")));
        // Both packets are built once and sent to each player in range, with the timings packet
        // first.
        ClientboundSetTitlesAnimationPacket timingsPacket = new ClientboundSetTitlesAnimationPacket(10, 80, 10);
        ClientboundSetTitleTextPacket titlePacket = new ClientboundSetTitleTextPacket(black);
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (boss.m_20270_(player) <= 75.0F) {
                player.f_8906_.m_9829_(timingsPacket);
                player.f_8906_.m_9829_(titlePacket);
            }
        }
    }

    private void teleportBossAway() {
        LivingEntity target = boss.m_5448_();
        Vec3 forward;
        if (target != null) {
            // A unit vector from the boss to the target that keeps its vertical part, so a target
            // above the boss puts the destination below it.
            forward = target.m_20182_().m_82546_(boss.m_20182_()).m_82541_();
        } else {
            forward = boss.m_20154_();
        }
        // Subtracting moves the boss away from the target: boss at (0,64,0) and target at
        // (10,64,0) give forward (1,0,0) and destination (-15,64,0).
        Vec3 dest = boss.m_20182_().m_82546_(forward.m_82490_(RETREAT_DISTANCE));
        boss.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
        // With no target the boss moves back along the vector from its own m_20154_, and no facing
        // call is made.
        if (target != null) {
            boss.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
        }
    }

    /**
     * Manual XZ step toward the current target while the walking
     * animation plays, stopping at the standoff distance.
     */
    private void walkTowardTarget() {
        LivingEntity target = boss.m_5448_();
        if (target == null) {
            return;
        }
        Vec3 to = target.m_20182_().m_82546_(boss.m_20182_());
        // Only X and Z count: an offset of (3, 10, 4) gives a flat distance of 5, so the boss
        // still steps despite the height gap.
        double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        if (flat <= WALK_STANDOFF) {
            return;
        }
        // The angle of the XZ offset is turned from radians into degrees and shifted by -90 to
        // give the yaw, and the next three lines apply that same yaw.
        float yaw = (float) (Mth.m_14136_(to.f_82481_, to.f_82479_) * (180.0F / Math.PI)) - 90.0F;
        boss.m_146922_(yaw);
        boss.f_20883_ = yaw;
        boss.m_5616_(yaw);
        float rad = yaw * ((float) Math.PI / 180F);
        // The step is built from the yaw in radians, uses WALK_STEP as its scale, and has no Y
        // part.
        Vec3 step = new Vec3(-Mth.m_14031_(rad) * WALK_STEP, 0.0, Mth.m_14089_(rad) * WALK_STEP);
        // Zeroes X and Z of the boss's m_20184_ vector and keeps its Y before the step is applied.
        boss.m_20334_(0.0, boss.m_20184_().f_82480_, 0.0);
        boss.m_6478_(MoverType.SELF, step);
        boss.f_19812_ = true;
    }

    private void spawnTeleportParticles() {
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        DustColorTransitionOptions dust = new DustColorTransitionOptions(new Vector3f(0.2F, 0.4F, 1.0F),
                new Vector3f(1.0F, 1.0F, 1.0F), 1.5F);
        // Centred on the boss at half its m_20206_ height: 80 dust particles, spread 1.0 on each
        // axis with speed 0.3, fading from blue (0.2, 0.4, 1.0) to white at scale 1.5.
        serverLevel.m_8767_(dust, boss.m_20185_(), boss.m_20186_() + boss.m_20206_() / 2.0F, boss.m_20189_(),
                80, 1.0, 1.0, 1.0, 0.3);
    }

    private void finishPhaseChange() {
        // Runs once at 7.65 s; the evaluator's combo is reset as the boss enters phase 2.
        boss.m_5634_(boss.m_21233_());
        boss.setPhase(2);
        evaluator().resetCombo();
    }
}
