/*
 * Builds the whole attack catalogue for the night lord entity as one immutable list, assembled
 * once when the class initialises. Each entry is a fluent Attack builder chain that names an
 * animation and its length, the moveset (SOC or AW), the phases and ranges it applies to, a
 * weight, and damage windows. Sound cues and TimedAction callbacks are keyed to seconds from the
 * start of the attack. The callbacks receive b, which carries the entity calls, and t, which is
 * handed on as the target, and mostly delegate to AttackEffects. Many of them register
 * scheduleOnLanding callbacks that run later, when the leap they follow comes down.
 */
package com.lordevik.nightlord.attack;

import com.lordevik.nightlord.entity.AttackRange;
import com.lordevik.nightlord.entity.Moveset;
import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.entity.TeleportVisual;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * Holds only static data; the class is final and its constructor private, so it is never
 * instantiated or subclassed.
 */
public final class NightLordAttacks {
    /**
     * Played as a 0.0-second cue by every entry whose id ends in _teleport_in (seven of them),
     * alongside that attack's own sounds.
     */
    private static final String TELEPORT_IN_SOUND = "slb.lothran.teleport.in";
    /**
     * The counterpart of TELEPORT_IN_SOUND, but public, so code outside this class can use it.
     */
    public static final String TELEPORT_OUT_SOUND = "slb.lothran.teleport.out";
    // One beam tick every 0.05s while the beam is active.
    private static TimedAction[] buildBeamTicks() {
        // Builds the TimedAction array used only by soc_kamehameha, whose rotationWindow(0.0,
        // 2.15) ends where these ticks begin and whose 5.05-second animation is where they stop.
        List<TimedAction> out = new ArrayList<>();
        // Stepping from 2.15 to 5.05 in 0.05-second increments gives 58 intervals, so about 59
        // actions. The lambda parameter is named tgt because Java forbids a lambda parameter from
        // reusing the enclosing local t; the target is ignored and only the beam tick on b runs.
        for (double t = 2.15; t <= 5.05; t += 0.05) out.add(new TimedAction(t, (b, tgt) -> AttackEffects.tickKamehamehaBeam(b)));
        // Returned as an array so it can be passed straight into the varargs timedActions(...)
        // call.
        return out.toArray(new TimedAction[0]);
    }

    /**
     * List.of makes the catalogue unmodifiable and keeps declaration order. Teleport-in variants,
     * the backflips, the lightning throws, soc_thrust, soc_jump_back_kamehameha and
     * soc_special_attack carry weight 0.0. The plain attacks use 3.0, the phase-2 lightning
     * attacks 6.0 and the giant bolt 4.0.
     */
    public static final List<Attack> ALL = List.of(
            Attack.builder("soc_light").animation("light", 0.75)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .damageWindow(0.38, 0.42, 6.0, 3.0)
                    .triggerSound("slb.soc.light.1").soundCues(new SoundCue(0.0, "slb.soc.light.2"))
                    .tail(-0.3)
                    .teleportOut("light_teleport_out", 0.75, 0.1)
                    .build(),
            Attack.builder("soc_heavy").animation("heavy", 1.5)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .damageWindow(0.88, 0.92, 10.0, 3.0)
                    .triggerSound("slb.soc.heavy.1").soundCues(new SoundCue(0.65, "slb.soc.heavy.2"))
                    .tail(0.45)
                    .teleportOut("heavy_teleport_out", 1.5, 0.5)
                    .build(),
            Attack.builder("soc_jump_back").animation("jump_back", 0.6)
                    .lockFacing().movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .triggerSound("slb.soc.jump_back")
                    .keepFullLength().cooldown(2.0).build(),
            Attack.builder("soc_thrust").animation("thrust", 0.65)
                    .rotationUntil(0.10)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.MID).weight(0.0)
                    .damageWindow(0.10, 0.30, 7.0, 4.0)
                    .soundCues(new SoundCue(0.0, "slb.soc.thrust.2"))
                    .timedActions(new TimedAction(0.30, (b, tgt) -> {
                        // soc_thrust runs in both phases, so the phase test keeps the lightning
                        // rain to phase 2. It fires at 0.30, the moment its 0.10–0.30 damage
                        // window closes.
                        if (b.getPhase() == 2) AttackEffects.spawnLightningRain(b, 1, 6.0, 8.0);
                    }))
                    .blend(0)
                    .build(),
            Attack.builder("soc_abyss").animation("abyss", 2.5)
                    .rotationUntil(0.85).endsRotated(-360)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID).weight(3.0)
                    .damageWindow(0.85, 1.50, 9.0, 3.5)
                    .soundCues(new SoundCue(0.0, "slb.soc.abyss.1"), new SoundCue(0.6, "slb.soc.abyss.2"),
                            new SoundCue(1.55, "slb.soc.breathing"))
                    .timedActions(new TimedAction(0.90, (b, tgt) -> {
                        // First of three phase-2 lightning strikes, each a separate action, at
                        // 0.90, 1.10 and 1.25. All three fall inside the 0.85–1.50 damage window,
                        // and in phase 1 the abyss swing plays without them.
                        if (b.getPhase() == 2) AttackEffects.spawnLightningRain(b, 1, 6.0, 8.0);
                    }), new TimedAction(1.10, (b, tgt) -> {
                        // Second strike at 1.10, with the same phase-2 gate and arguments as the
                        // 0.90 one.
                        if (b.getPhase() == 2) AttackEffects.spawnLightningRain(b, 1, 6.0, 8.0);
                    }), new TimedAction(1.25, (b, tgt) -> {
                        // Third strike at 1.25, the last one before the damage window ends at
                        // 1.50.
                        if (b.getPhase() == 2) AttackEffects.spawnLightningRain(b, 1, 6.0, 8.0);
                    }))
                    .keepFullLength()
                    .teleportOut("abyss_teleport_out", 2.5, 1.55)
                    .build(),
            Attack.builder("soc_abyss_teleport_in").animation("abyss_teleport_in", 2.5)
                    .rotationUntil(0.85).endsRotated(-360)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID).weight(0.0)
                    .damageWindow(0.85, 1.50, 9.0, 3.5)
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND),
                            new SoundCue(0.0, "slb.soc.abyss.1"),
                            new SoundCue(0.6, "slb.soc.abyss.2"),
                            new SoundCue(1.55, "slb.soc.breathing"))
                    .timedActions(new TimedAction(0.0, (b, t) -> AttackEffects.teleportNearTarget(b, t, 3.0, 0.0)),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.80, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .keepFullLength()
                    .blend(0)
                    .build(),
            Attack.builder("soc_heavy_teleport_in").animation("heavy_teleport_in", 1.5)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.MID).weight(0.0)
                    .damageWindow(0.88, 0.92, 10.0, 3.0)
                    .triggerSound("slb.soc.heavy.1")
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND), new SoundCue(0.65, "slb.soc.heavy.2"))
                    .timedActions(new TimedAction(0.0, (b, t) -> AttackEffects.teleportNearTarget(b, t, 3.0, 0.0)),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.30, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .tail(0.45)
                    .blend(0)
                    .build(),
            Attack.builder("soc_gael_teleport_in").animation("gael_teleport_in", 3.3)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.FAR, AttackRange.MID).weight(0.0)
                    .damageWindows(DamageWindow.radial(2.48, 2.52, 9.0, 5.0, 1))
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND), new SoundCue(0.0, "slb.soc.gael.1"),
                            new SoundCue(0.9, "slb.soc.gael.2"), new SoundCue(2.5, "slb.soc.fire"))
                    .timedActions(new TimedAction(0.0, (b, t) -> AttackEffects.teleportNearTarget(b, t, 5.0, 3.0)),
                            new TimedAction(0.0, (b, t) -> b.holdGravity(NightLordEntity.GravityHold.SCRIPTED)),
                            new TimedAction(0.75, (b, t) -> { b.releaseGravity(NightLordEntity.GravityHold.SCRIPTED); AttackEffects.diveForward(b, 4.0, 5.0, 10); }),
                            new TimedAction(2.5, (b, t) -> { if (b.m_9236_() instanceof ServerLevel sl) AttackEffects.socGaelParticles(sl, b); }),
                            new TimedAction(0.05, (b, t) -> b.scheduleOnLanding(mob -> { mob.schedule(7, AttackEffects::socGaelImpact); if (mob.getPhase() != 2) return; mob.schedule(5, m2 -> AttackEffects.spawnLandingShock(m2, 6.0, 10.0, false)); mob.schedule(35, m2 -> AttackEffects.spawnInstantLightningAtTarget(m2, t, 9.0)); })),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.80, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .keepFullLength()
                    .blend(0)
                    .build(),
            Attack.builder("soc_nameless_teleport_in").animation("nameless_teleport_in", 1.8)
                    .rotationWindow(0.05, 1.30)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.FAR).weight(0.0)
                    .damageWindow(1.30, 1.50, 7.0, 5.5)
                    .triggerSound("slb.soc.abyss.1")
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND),
                            new SoundCue(0.65, "slb.soc.thrust.1"),
                            new SoundCue(1.35, "slb.soc.thrust.2"))
                    .timedActions(new TimedAction(1.40, (b, t) -> {
                        // Listed first but fires at 1.40, within this variant's 1.30–1.50 damage
                        // window. In soc_nameless the window is 1.60–1.80 and the same delayed
                        // lightning comes 0.20 before it opens.
                        if (b.getPhase() == 2) AttackEffects.spawnDelayedLightningAhead(b, 5.0, 8.0);
                    }), new TimedAction(0.0, (b, t) -> AttackEffects.teleportNearTarget(b, t, 10.0, 0.0)),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.80, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .keepFullLength()
                    .blend(0)
                    .build(),

            Attack.builder("soc_gael").animation("gael", 3.3)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.FAR, AttackRange.MID).weight(3.0)
                    .damageWindows(DamageWindow.radial(2.48, 2.52, 9.0, 5.0, 1))
                    .soundCues(new SoundCue(0.0, "slb.soc.gael.1"), new SoundCue(0.9, "slb.soc.gael.2"),
                            new SoundCue(2.5, "slb.soc.fire"))
                    .timedActions(new TimedAction(0.10, (b, t) -> {
                        // Leaps 0.10 seconds in using the six-argument leapTowardTarget overload
                        // (18, 2.4, 0.9, 1.5); other entries use the four- and five-argument
                        // forms. The soc_gael_teleport_in variant does not leap at all. It holds
                        // gravity from 0.0, releases it and dives forward at 0.75, and in phase 2
                        // adds a landing shock and a lightning strike.
                        AttackEffects.leapTowardTarget(b, t, 18, 2.4, 0.9, 1.5);
                        // Registered in the same callback as the leap, so the impact is tied to
                        // this jump's landing. When the landing callback runs it queues
                        // socGaelImpact 7 units later on mob's own schedule.
                        b.scheduleOnLanding(mob -> mob.schedule(7, AttackEffects::socGaelImpact));
                    }),
                            new TimedAction(2.5, (b, t) -> {
                                // The pattern match both tests and binds: particles spawn only
                                // when m_9236_() returns a ServerLevel, and sl is that value
                                // already cast.
                                if (b.m_9236_() instanceof ServerLevel sl) {
                                    // Fires at 2.5, together with the "slb.soc.fire" cue and
                                    // inside the radial damage window of 2.48–2.52.
                                    AttackEffects.socGaelParticles(sl, b);
                                }
                                // Both phases run this attack, so only the extra lightning is
                                // gated on phase 2.
                                if (b.getPhase() == 2) {
                                    // Strikes at t's position rather than ahead of b, with the
                                    // same 9.0 used by the teleport-in variant's delayed strike.
                                    AttackEffects.spawnInstantLightningAtTarget(b, t, 9.0);
                                }
                            }))
                    .keepFullLength()
                    .teleportOut("gael_teleport_out", 3.3, 2.35)
                    .build(),
            Attack.builder("soc_nameless").animation("nameless", 1.8)
                    .rotationWindow(0.05, 1.30)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.FAR, AttackRange.MID).weight(3.0)
                    .damageWindow(1.60, 1.80, 7.0, 5.5)
                    .triggerSound("slb.soc.abyss.1")
                    .soundCues(new SoundCue(0.65, "slb.soc.thrust.1"), new SoundCue(1.35, "slb.soc.thrust.2"))
                    .timedActions(new TimedAction(1.40, (b, t) -> {
                        // Phase-2 delayed lightning at 1.40, 0.20 seconds before this attack's
                        // 1.60–1.80 damage window opens.
                        if (b.getPhase() == 2) AttackEffects.spawnDelayedLightningAhead(b, 5.0, 8.0);
                    }), new TimedAction(1.60, (b, t) -> {
                        // Fires at 1.60, the start of the damage window, and is gated on phase 2
                        // like the strike above.
                        if (b.getPhase() == 2) AttackEffects.spawnLightningRain(b, 1, 6.0, 8.0);
                    }))
                    .keepFullLength()
                    .teleportOut("nameless_teleport_out", 1.8, 0.85)
                    .build(),
            Attack.builder("soc_lightning_jump").animation("lightning_jump", 4.15)
                    .lightningBone(NightLordEntity.LIGHTNING_BONE_SWORD).textureSet(NightLordEntity.TEXTURE_SET_SPEAR).rotationUntil(3.15)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.MID, AttackRange.FAR).weight(6.0)
                    .cooldown(9.0).triggerSound("slb.soc.lightning_jump.1")
                    .soundCues(new SoundCue(0.70, "slb.soc.lightning_jump.2"),
                            new SoundCue(1.10, "slb.soc.lightning_jump.3"),
                            new SoundCue(3.0, "slb.soc.lightning_jump.4"))
                    .timedActions(new TimedAction(0.90, (b, t) -> {
                        // Leaps at 0.90, between the 0.70 and 1.10 jump sound cues, using the
                        // four-argument overload. No phase test appears anywhere in this attack
                        // because phases(2) already limits it.
                        AttackEffects.leapTowardTarget(b, t, 45, 1.0);
                        // The landing callback receives the entity as mob, so its effects act on
                        // the entity's position at touchdown rather than where it jumped from.
                        b.scheduleOnLanding(mob -> {
                            // Shock with 25.0 and 10.0 and the false flag; soc_lightning_catch
                            // uses identical values.
                            AttackEffects.spawnLandingShock(mob, 25.0, 10.0, false);
                            // Seven-count lightning rain with 15.0 and 8.0, the same payload that
                            // soc_lightning_catch and the giant bolt use.
                            AttackEffects.spawnLightningRain(mob, 7, 15.0, 8.0);
                        });
                    }))
                    .build(),
            Attack.builder("soc_lightning_smash").animation("lightning_smash", 4.10)
                    .lightningBone(NightLordEntity.LIGHTNING_BONE_LIGHTNING).textureSet(NightLordEntity.TEXTURE_SET_SMASH, 2.0)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.MID, AttackRange.FAR).weight(6.0)
                    .triggerSound("slb.soc.phase_change.4")
                    .soundCues(new SoundCue(1.75, "slb.soc.phase_change.3"))
                    .timedActions(new TimedAction(2.00, (b, t) -> AttackEffects.spawnLandingShock(b, 22.0, 12.0, false)),
                            new TimedAction(2.00, (b, t) -> AttackEffects.spawnLightningRain(b, 3, 15.0, 8.0)),
                            new TimedAction(2.50, (b, t) -> AttackEffects.spawnLightningRain(b, 2, 15.0, 8.0)),
                            new TimedAction(3.00, (b, t) -> AttackEffects.spawnLightningRain(b, 2, 15.0, 8.0)))
                    .teleportOut("lightning_smash_teleport_out", 4.10, 3.15)
                    .build(),
            Attack.builder("soc_lightning_catch").animation("lightning_catch", 2.85)
                    .lightningBone(NightLordEntity.LIGHTNING_BONE_SWORD).textureSet(NightLordEntity.TEXTURE_SET_SPEAR).rotationUntil(1.45)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.MID, AttackRange.FAR).weight(6.0)
                    .soundCues(new SoundCue(0.0, "slb.soc.lightning_jump.1"),
                            new SoundCue(0.0, "slb.soc.lightning_jump.2"),
                            new SoundCue(0.8, "slb.soc.lightning_jump.3"),
                            new SoundCue(1.2, "slb.soc.phase_change.3"))
                    .timedActions(new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHTNING_SPEAR)),
                            new TimedAction(1.6, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)),
                            new TimedAction(0.0, (b, t) -> {
                        // Uses leapTowardTargetExact at 0.0 with 29 and 1.0, where
                        // soc_lightning_jump uses leapTowardTarget at 0.90 with 45 and 1.0. The
                        // spear visual set at 0.0 is cleared at 1.6.
                        AttackEffects.leapTowardTargetExact(b, t, 29, 1.0);
                        // Registered straight after the leap so that this jump's landing triggers
                        // the payload below.
                        b.scheduleOnLanding(mob -> {
                            // Same shock values as soc_lightning_jump, 25.0 and 10.0 with false.
                            AttackEffects.spawnLandingShock(mob, 25.0, 10.0, false);
                            // Same lightning rain as soc_lightning_jump: 7, 15.0, 8.0.
                            AttackEffects.spawnLightningRain(mob, 7, 15.0, 8.0);
                        });
                    }))
                    .build(),
            Attack.builder("soc_jump_back_kamehameha")
                    .animation("aw_jump_back_kamehameha_into_aw_kamehameha", 5.65)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID).weight(0.0)
                    .damageWindow(0.80, 5.00, 16.0, 6.0)
                    .triggerSound("slb.soc.jump_back")
                    .build(),

            Attack.builder("aw_light").animation("aw_light", 0.85)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .damageWindow(0.38, 0.42, 6.0, 3.0)
                    .soundCues(new SoundCue(0.0, "slb.aw.light"))
                    .noHitParticle().tail(-0.3)
                    .build(),
            Attack.builder("aw_heavy").animation("aw_heavy", 1.2)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .damageWindow(0.58, 0.62, 10.0, 3.0)
                    .triggerSound("slb.aw.voice").soundCues(new SoundCue(0.35, "slb.aw.heavy"))
                    .noHitParticle()
                    .timedActions(new TimedAction(0.55, (b, t) -> {
                        // Fires at 0.55, 0.03 seconds before the 0.58–0.62 damage window; phase 1
                        // swings without the fire wave.
                        if (b.getPhase() == 2) AttackEffects.spawnFireWave(b, 9.0);
                    }))
                    .teleportOut("aw_heavy_teleport_out", 1.55, 0.60)
                    .build(),
            Attack.builder("aw_jump_back").animation("jump_back", 0.6)
                    .lockFacing().movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .triggerSound("slb.soc.jump_back")
                    .keepFullLength().cooldown(2.0).build(),
            Attack.builder("aw_abyss").animation("aw_abyss", 2.5)
                    .rotationUntil(0.85).endsRotated(-360)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE).weight(3.0)
                    .damageWindow(0.85, 1.50, 9.0, 3.5)
                    .soundCues(new SoundCue(0.0, "slb.aw.abyss"))
                    .teleportOut("aw_abyss_teleport_out", 2.5, 1.55)
                    .build(),
            Attack.builder("aw_gael").animation("aw_gael", 0.9)
                    .rotationWindow(0.10, 0.90)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR).weight(3.0)
                    .soundCues(new SoundCue(0.0, "slb.aw.voice"), new SoundCue(0.0, "slb.aw.jump.1"),
                            new SoundCue(0.75, "slb.aw.jump.2"))
                    .timedActions(new TimedAction(0.10, (b, t) -> {
                        // Six-argument leap 0.10 seconds in, where the rotation window (0.10–0.90)
                        // also begins.
                        AttackEffects.leapTowardTarget(b, t, 16, 1.0, 3.2, 1.5);
                        // Landing queues the single-argument awLightningJumpImpact 3 units later.
                        // aw_gael2 and aw_gael4 pass an extra false instead.
                        b.scheduleOnLanding(mob -> mob.schedule(3, m2 -> AttackEffects.awLightningJumpImpact(m2)));
                    }), new TimedAction(1.05, (b, t) -> {
                        // Phase-2 fire wave with 9.0, the value every AW fire wave in this list
                        // uses.
                        if (b.getPhase() == 2) AttackEffects.spawnFireWave(b, 9.0);
                    }))
                    .keepFullLength()
                    .tail(0.5)
                    .teleportOut("aw_gael_teleport_out", 1.45, 0.50)
                    .build(),
            Attack.builder("aw_abyss_teleport_in").animation("aw_abyss_teleport_in", 2.5)
                    .rotationUntil(0.85).endsRotated(-360)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID).weight(0.0)
                    .damageWindow(0.85, 1.50, 9.0, 3.5)
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND), new SoundCue(0.0, "slb.aw.abyss"))
                    .timedActions(new TimedAction(0.0, (b, t) -> AttackEffects.teleportNearTarget(b, t, 3.0, 0.0)),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.80, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .blend(0)
                    .build(),
            Attack.builder("aw_gael_teleport_in").animation("aw_gael_teleport_in", 0.9)
                    .rotationWindow(0.05, 0.90)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID).weight(0.0)
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND), new SoundCue(0.0, "slb.aw.voice"),
                            new SoundCue(0.0, "slb.aw.jump.1"), new SoundCue(0.75, "slb.aw.jump.2"))
                    .timedActions(new TimedAction(0.0, (b, t) -> AttackEffects.teleportNearTarget(b, t, 5.0, 3.0)),
                            new TimedAction(0.0, (b, t) -> b.holdGravity(NightLordEntity.GravityHold.SCRIPTED)),
                            new TimedAction(0.90, (b, t) -> { b.releaseGravity(NightLordEntity.GravityHold.SCRIPTED); AttackEffects.diveForward(b, 4.0, 5.0, 6); }),
                            new TimedAction(0.05, (b, t) -> b.scheduleOnLanding(m2 -> AttackEffects.awLightningJumpImpact(m2))),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.80, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)),
                            new TimedAction(1.05, (b, t) -> {
                                // Same 1.05-second phase-2 fire wave as aw_gael, so both versions
                                // of the attack end alike.
                                if (b.getPhase() == 2) AttackEffects.spawnFireWave(b, 9.0);
                            }))
                    .keepFullLength()
                    .tail(0.7)
                    .blend(0)
                    .build(),
            Attack.builder("aw_heavy_teleport_in").animation("aw_heavy_teleport_in", 1.45)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.MID).weight(0.0)
                    .damageWindow(0.83, 0.87, 10.0, 3.0)
                    .triggerSound("slb.aw.voice")
                    .soundCues(new SoundCue(0.0, TELEPORT_IN_SOUND), new SoundCue(0.6, "slb.aw.heavy"))
                    .timedActions(new TimedAction(0.0, (b, t) -> AttackEffects.teleportInFrontOfTarget(b, t, 3.0)),
                            new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHT_CIRCLE)),
                            new TimedAction(0.25, (b, t) -> b.setTeleportVisual(TeleportVisual.TELEPORT_LIGHT_CIRCLE)),
                            new TimedAction(0.55, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)),
                            new TimedAction(0.80, (b, t) -> {
                                // Fires at 0.80, 0.03 seconds before the 0.83–0.87 damage window.
                                // This mirrors aw_heavy's 0.55 against 0.58, with both times
                                // shifted by 0.25.
                                if (b.getPhase() == 2) AttackEffects.spawnFireWave(b, 9.0);
                            }))
                    .tail(0.45)
                    .blend(0)
                    .build(),
            Attack.builder("soc_special_attack").animation("special_attack_full", 9.3)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR)
                    .weight(0.0)
                    .soundCues(new SoundCue(0.0, "slb.soc.lightning_jump.1"),
                            new SoundCue(0.0, "slb.lothran.player_light_wave"),
                            new SoundCue(0.7, "slb.soc.lightning_jump.2"),
                            new SoundCue(2.0, "slb.lothran.followup_light_wave"),
                            new SoundCue(3.5, "slb.lothran.player_light_wave"),
                            new SoundCue(4.5, "slb.soc.lightning_jump.2"),
                            new SoundCue(4.75, "slb.lothran.followup_light_wave"),
                            new SoundCue(5.9, "slb.lothran.player_light_wave"),
                            new SoundCue(6.9, "slb.soc.lightning_jump.2"),
                            new SoundCue(7.15, "slb.lothran.followup_light_wave"))
                    .timedActions(new TimedAction(0.0, (b, t) -> b.switchMusicTrackOnce("slb.nl.music.3")),
                            new TimedAction(0.0, (b, t) -> AttackEffects.chooseSpecialElement(b)),
                            new TimedAction(0.90, (b, t) -> {
                        // First of three leaps, each at the same moment as an
                        // "slb.soc.lightning_jump.2" cue (0.7, 4.5, 6.9). This one uses 45, 0.45,
                        // 2.0, and the later two use 27, 1.0, 2.5.
                        AttackEffects.leapStraightUp(b, 45, 0.45, 2.0);
                        // Reads the element picked by the 0.0-second chooseSpecialElement instead
                        // of picking again, so the first waves match that choice.
                        int el = AttackEffects.currentSpecialElement(b);
                        // el is captured as a local before scheduling, so the waves use the
                        // element current at leap time. A later chooseSpecialElement call does not
                        // alter a landing still pending.
                        b.scheduleOnLanding(mob -> AttackEffects.spawnElementWaves(mob, el, 5, 40.0, 7.0));
                    }), new TimedAction(4.55, (b, t) -> {
                        // Second leap, 4.55 seconds in.
                        AttackEffects.leapStraightUp(b, 27, 1.0, 2.5);
                        // Picks a fresh element and takes the returned value directly, so each of
                        // the three landings can carry a different element.
                        int el = AttackEffects.chooseSpecialElement(b);
                        // Five waves with 40.0 and 7.0, the same values as the other two landings
                        // and as spawnLightWaves at the end of the giant bolt.
                        b.scheduleOnLanding(mob -> AttackEffects.spawnElementWaves(mob, el, 5, 40.0, 7.0));
                    }), new TimedAction(6.95, (b, t) -> {
                        // Third leap at 6.95; after it only the 9.20 visual reset remains before
                        // the 9.3-second end.
                        AttackEffects.leapStraightUp(b, 27, 1.0, 2.5);
                        // Chooses again, exactly as at 4.55.
                        int el = AttackEffects.chooseSpecialElement(b);
                        // Landing waves for the third jump, with el bound for this jump alone.
                        b.scheduleOnLanding(mob -> AttackEffects.spawnElementWaves(mob, el, 5, 40.0, 7.0));
                    }),
                            new TimedAction(9.20, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .build(),
            Attack.builder("soc_gigant_lightning_bolt").animation("gigant_lightning_bolt", 14.35)
                    .lightningBone(NightLordEntity.LIGHTNING_BONE_SWORD2).textureSet(NightLordEntity.TEXTURE_SET_SPEAR, 6.0, 13.0)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR)
                    .healthBelow(1.0 / 3.0).weight(4.0)
                    .rotationWindow(7.0, 14.35)
                    .keepFullLength().cooldown(60.0)
                    .soundCues(new SoundCue(0.0, "slb.soc.phase_change.1"),
                            new SoundCue(0.5, "slb.soc.lightning_jump.1"),
                            new SoundCue(2.0, "slb.soc.lightning_jump.2"),
                            new SoundCue(6.85, "slb.soc.lightning_jump.3"),
                            new SoundCue(10.9, "slb.lothran.followup_light_wave"),
                            new SoundCue(11.85, "slb.soc.phase_change.3"))
                    .timedActions(new TimedAction(4.00, (b, t) -> AttackEffects.playInTheSky(b, "slb.soc.lightning_charge.1", 10.0f)),
                            new TimedAction(9.00, (b, t) -> AttackEffects.playInTheSky(b, "slb.soc.lightning_charge.1", 10.0f)),
                            new TimedAction(9.00, (b, t) -> AttackEffects.playInTheSky(b, "slb.lothran.player_light_wave", 7.0f)),
                            new TimedAction(2.15, (b, t) -> b.m_20331_(true)),
                            new TimedAction(6.75, (b, t) -> AttackEffects.teleportOntoRandomPlayer(b)),
                            new TimedAction(7.00, (b, t) -> {
                        // Fires at 7.00, 0.25 seconds after teleportOntoRandomPlayer, and the
                        // moment the rotation window opens. It uses the two-argument shock
                        // overload (30.0, 20.0), which has no boolean flag.
                        AttackEffects.spawnLandingShock(b, 30.0, 20.0);
                        // The same seven-count rain as the lightning jumps, 7, 15.0, 8.0.
                        AttackEffects.spawnLightningRain(b, 7, 15.0, 8.0);
                    }), new TimedAction(12.15, (b, t) -> {
                        // Passes false to m_20331_, reversing the true passed at 2.15, so
                        // everything between 2.15 and 12.15 runs with it set.
                        b.m_20331_(false);
                        // Second shock with the same 30.0 and 20.0 as at 7.00.
                        AttackEffects.spawnLandingShock(b, 30.0, 20.0);
                        // Repeats the 7.00 lightning rain; the light waves follow 0.10 seconds
                        // later, at 12.25.
                        AttackEffects.spawnLightningRain(b, 7, 15.0, 8.0);
                    }), new TimedAction(12.25, (b, t) -> AttackEffects.spawnLightWaves(b, 5, 40.0, 7.0)))
                    .build(),

            Attack.builder("aw_abyss_combo").animation("aw_abyss_combo", 4.35)
                    .rotationUntil(0.85).endsRotated(-360)
                    .movesets(Moveset.AW).phases(2).ranges(AttackRange.CLOSE).weight(3.0)
                    .keepFullLength()
                    .damageWindow(0.85, 1.50, 9.0, 3.5)
                    .soundCues(new SoundCue(0.0, "slb.aw.abyss"), new SoundCue(1.6, "slb.aw.abyss"),
                            new SoundCue(3.45, "slb.aw.voice"), new SoundCue(3.50, "slb.aw.jump.1"),
                            new SoundCue(4.20, "slb.aw.jump.2"))
                    .timedActions(new TimedAction(3.50, (b, t) -> {
                        // Leaps at 3.50 with the five-argument overload (16, 1.0, 2.6), matching
                        // the "slb.aw.jump.1" cue at 3.50.
                        AttackEffects.leapTowardTarget(b, t, 16, 1.0, 2.6);
                        // Landing callback for the combo's final leap; the 0.85–1.50 damage window
                        // covers only the earlier abyss swing.
                        b.scheduleOnLanding(mob -> {
                            // awGaelImpact runs at once on landing, where the aw_gael entries
                            // delay awLightningJumpImpact through schedule.
                            AttackEffects.awGaelImpact(mob);
                            // The phase is read again at landing time, from mob rather than from
                            // the b that started the leap.
                            if (mob.getPhase() == 2) AttackEffects.spawnFireWave(mob, 9.0);
                        });
                    }))
                    .tail(0.5)
                    .build(),
            Attack.builder("aw_scream").animation("scream", 6.7)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR).weight(3.0)
                    .cooldown(45.0)
                    .keepFullLength()
                    .soundCues(new SoundCue(0.0, "slb.soc.armor"),
                            new SoundCue(0.35, "slb.soc.death.2"),
                            new SoundCue(6.3, "slb.soc.armor"))
                    .timedActions(new TimedAction(0.35, (b, t) -> AttackEffects.spawnNightOrbs(b, t, 8.0)))
                    .lockFacing()
                    .build(),
            Attack.builder("soc_kamehameha").animation("kamehameha", 5.05)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR)
                    .weight(3.0).cooldown(45.0).rotationWindow(0.0, 2.15)
                    .triggerSound("slb.soc.kamehameha.1")
                    .soundCues(new SoundCue(2.05, "slb.soc.kamehameha.2"),
                            new SoundCue(3.55, "slb.soc.orb.1"))
                    .timedActions(buildBeamTicks())
                    .build(),
            Attack.builder("aw_gael2").animation("aw_gael2", 2.0)
                    .rotationUntil(0.70)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR).weight(3.0)
                    .keepFullLength()
                    .soundCues(new SoundCue(0.0, "slb.aw.gael.1"), new SoundCue(0.75, "slb.aw.gael.2"))
                    .timedActions(new TimedAction(0.10, (b, t) -> {
                        // Leaps 0.10 seconds in with 12, 1.6, 3.0, inside the rotation that runs
                        // until 0.70.
                        AttackEffects.leapTowardTarget(b, t, 12, 1.6, 3.0);
                        // Callback for this leap's landing; it splits into an immediate effect and
                        // a delayed one.
                        b.scheduleOnLanding(mob -> {
                            // Impact queued 5 units after landing, with false passed to the
                            // two-argument overload.
                            mob.schedule(5, m2 -> AttackEffects.awLightningJumpImpact(m2, false));
                            // Not delayed, so in phase 2 the fire wave starts before the queued
                            // impact.
                            if (mob.getPhase() == 2) AttackEffects.spawnFireWave(mob, 9.0);
                        });
                    }))
                    .teleportOut("aw_gael2_teleport_out", 2.0, 1.05)
                    .build(),
            Attack.builder("aw_gael4").animation("aw_gael4", 1.35)
                    .rotationUntil(0.70)
                    .movesets(Moveset.AW).phases(1, 2).ranges(AttackRange.CLOSE, AttackRange.MID, AttackRange.FAR).weight(3.0)
                    .keepFullLength()
                    .timedActions(new TimedAction(0.90, (b, t) -> {
                        // No leap here: chaseTarget(0.7, 0.33) moves the entity, and the impact
                        // fires directly on b at 0.90, with false as in aw_gael2.
                        AttackEffects.awLightningJumpImpact(b, false);
                        // Phase-2 fire wave in the same action, fired together with the impact.
                        if (b.getPhase() == 2) AttackEffects.spawnFireWave(b, 9.0);
                    }))
                    .soundCues(new SoundCue(0.0, "slb.aw.roll.1"), new SoundCue(0.55, "slb.aw.roll.2"))
                    .chaseTarget(0.7, 0.33)
                    .teleportOut("aw_gael4_teleport_out", 1.35, 0.40)
                    .build(),
            Attack.builder("soc_heavy_backflip").animation("heavy_backflip", 1.6)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE).weight(0.0)
                    .keepFullLength()
                    .damageWindow(0.88, 0.92, 10.0, 3.0)
                    .triggerSound("slb.soc.heavy.1").soundCues(new SoundCue(0.65, "slb.soc.heavy.2"),
                            new SoundCue(1.40, "slb.soc.running"))
                    .teleportOut("heavy_backflip_teleport_out", 1.6, 0.65)
                    .build(),
            Attack.builder("soc_heavy_backflip2").animation("heavy_backflip2", 1.6)
                    .movesets(Moveset.SOC).phases(1, 2).ranges(AttackRange.CLOSE).weight(0.0)
                    .keepFullLength()
                    .damageWindow(0.88, 0.92, 10.0, 3.0)
                    .triggerSound("slb.soc.heavy.1")
                    .build(),
            Attack.builder("soc_running_lightning_throw").animation("running_to_lightning_throw", 1.55)
                    .lightningBone(NightLordEntity.LIGHTNING_BONE_SWORD)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.MID, AttackRange.FAR).weight(0.0)
                    .soundCues(new SoundCue(0.0, "slb.soc.lightning_throw.1"))
                    .timedActions(new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHTNING_SPEAR)),
                            new TimedAction(1.25, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .build(),
            Attack.builder("soc_backwards_lightning_throw").animation("backwards_to_lightning_throw", 1.80)
                    .lightningBone(NightLordEntity.LIGHTNING_BONE_SWORD)
                    .movesets(Moveset.SOC).phases(2).ranges(AttackRange.CLOSE, AttackRange.MID).weight(0.0)
                    .soundCues(new SoundCue(0.0, "slb.soc.lightning_throw.1"))
                    .timedActions(new TimedAction(0.0, (b, t) -> b.setTeleportVisual(TeleportVisual.LIGHTNING_SPEAR)),
                            new TimedAction(1.25, (b, t) -> b.setTeleportVisual(TeleportVisual.NONE)))
                    .build()
    );

    /**
     * The private constructor stops instantiation; everything here is reached statically through
     * ALL.
     */
    private NightLordAttacks() {}
}
