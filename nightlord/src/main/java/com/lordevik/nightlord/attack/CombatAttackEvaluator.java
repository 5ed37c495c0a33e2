package com.lordevik.nightlord.attack;

import com.mojang.logging.LogUtils;
import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.entity.AttackRange;
import com.lordevik.nightlord.entity.Moveset;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Attack-selection brain: picks the next attack for the current phase,
 * range and cooldowns, enforces the SOC Jump Back → Kamehameha rule,
 * the 5-attack teleport separation rule and the very short Phase 1
 * combo rule.
 */
public class CombatAttackEvaluator {

    /**
     * Debug output tagged "[NightLord]" for forced teleport-ins.
     */
    private static final Logger LOG = LogUtils.getLogger();

    private static final int MAX_COMBO = 5;
    /** Chance that a finished attack ends the combo early. */
    private static final float EARLY_RECOVERY_CHANCE = 0.33f;
    /** After this many consecutive jump backs, force the SOC jump-back Kamehameha once. */
    private static final int JUMP_BACKS_BEFORE_KAMEHAMEHA = 3;
    /** A teleport-out may fire again after this many attacks. */
    private static final int ATTACKS_BETWEEN_TELEPORTS = 5;

    /**
     * Unseeded, so weighted picks, early recovery and follow-up choices differ from run to run.
     */
    private final Random random = new Random();
    /** Earliest server tick at which each attack id may be selected again. */
    private final Map<String, Integer> readyAtTick = new HashMap<>();
    /**
     * Last tick each attack id was used. Orders the fallback when nothing is off cooldown; ids
     * never used count as oldest.
     */
    private final Map<String, Integer> lastUsedTick = new HashMap<>();

    private String previousAttackId;
    private int comboCount;
    private int consecutiveJumpBacks;
    /** Starts full so the opening move can always be a teleport-out. */
    private int attacksSinceTeleport = ATTACKS_BETWEEN_TELEPORTS;
    /** A forced attack runs on the next selection (e.g. a teleporter arriving at the target). */
    private Attack forcedNextAttack;

    private static final int PHASE_1_COMBO = 1;

    public boolean hasForcedAttack() {
        return forcedNextAttack != null;
    }
    /** Drop a queued forced attack. */
    public void clearForcedAttack() {
        forcedNextAttack = null;
    }

    /** Queue an attack to run on the next selection. */
    public void forceNextAttack(Attack attack) {
        forcedNextAttack = attack;
    }

    /**
     * Select the next attack, or {@code null} when nothing is available.
     * Forced attacks and the Kamehameha-after-3-jump-backs rule win over
     * the normal pool.
     */
    public Attack pickAttack(Moveset moveset, int phase, AttackRange range,
            int nowTick, double healthFraction) {
        // Forced attack always goes next, regardless of range
        if (forcedNextAttack != null) {
            // Cleared before returning so a forced attack runs exactly once. It skips range,
            // cooldown, weight and the no-repeat rule.
            Attack forced = forcedNextAttack;
            forcedNextAttack = null;
            if (forced.id().endsWith("_teleport_in")) {
                LOG.debug("[NightLord] teleport_in used: {} (attacks since last teleport: {})",
                        forced.id(), attacksSinceTeleport);
            }
            return forced;
        }
        // SOC: Kamehameha after 3 consecutive jump backs
        if (moveset == Moveset.SOC
                && consecutiveJumpBacks >= JUMP_BACKS_BEFORE_KAMEHAMEHA) {
            // The jump-back counter is cleared only in onAttackFinished, so every pick until this
            // attack finishes returns it again. Returns null if no attack has this id.
            return findById("soc_jump_back_kamehameha");
        }

        // Zero-weight attacks are excluded here, so they are never chosen, even by the fallback.
        List<Attack> eligible = NightLordAttacks.ALL.stream()
                .filter(a -> a.appliesTo(moveset, phase, range, healthFraction))
                .filter(a -> a.weight() > 0.0)
                .toList();
        // Attacks with no cooldown entry count as ready (Integer.MIN_VALUE). The previous attack
        // is excluded so the same id never runs twice in a row while other attacks are ready.
        List<Attack> pool = eligible.stream()
                .filter(a -> nowTick >= readyAtTick.getOrDefault(a.id(), Integer.MIN_VALUE))
                .filter(a -> !a.id().equals(previousAttackId))
                .toList();
        if (!pool.isEmpty()) {
            return weightedPick(pool);
        }
        // Nothing off cooldown: fall back to the least recently used option
        List<Attack> fallback = eligible.stream()
                .filter(a -> !a.id().equals(previousAttackId))
                .toList();
        // Only the previous attack is eligible, so it may repeat rather than leave the boss idle.
        if (fallback.isEmpty()) {
            fallback = eligible;
        }
        if (fallback.isEmpty()) {
            return null;
        }
        // Least recently used wins, and never-used attacks sort first.
        return fallback.stream()
                .min(Comparator.comparingInt(
                        a -> lastUsedTick.getOrDefault(a.id(), Integer.MIN_VALUE)))
                .orElse(null);
    }

    /**
     * Chance is proportional to weight. With weights 2, 1, 1 the total is 4, and a roll of 2.5
     * passes cumulative 2 and stops at 3, so the second attack is picked.
     */
    private Attack weightedPick(List<Attack> pool) {
        double totalWeight = pool.stream().mapToDouble(Attack::weight).sum();
        double roll = random.nextDouble() * totalWeight;
        double cumulative = 0.0;
        for (Attack attack : pool) {
            cumulative += attack.weight();
            if (roll <= cumulative) {
                return attack;
            }
        }
        // Reached only if rounding leaves the roll above the summed weights.
        return pool.get(pool.size() - 1);
    }

    /**
     * Queue a random {@code *_teleport_in} for the current moveset and
     * phase. No-op when that set has no teleport-in.
     */
    public void forceRandomTeleportIn(Moveset moveset, int phase) {
        List<Attack> options = NightLordAttacks.ALL.stream()
                .filter(a -> a.id().endsWith("_teleport_in"))
                .filter(a -> a.movesets().contains(moveset) && a.phases().contains(phase))
                .toList();
        if (options.isEmpty()) {
            return;
        }
        Attack pick = options.get(random.nextInt(options.size()));
        LOG.debug("[NightLord] teleport_in queued: {} (picked from {})", pick.id(), options.size());
        forceNextAttack(pick);
    }

    /** Phase 1 hits a single time per sequence; other phases honor the config knob. */
    public boolean shouldContinueCombo(int phase) {
        // Phase 1 is capped at one attack. Other phases read ATTACKS_PER_COMBO from the config
        // each call.
        int limit = phase == 1 ? PHASE_1_COMBO : NightLordConfig.ATTACKS_PER_COMBO.get();
        return comboCount < limit;
    }

    public void markUsed(Attack attack, int nowTick) {
        // Seconds become ticks at 20 per second, rounded. A 2.5 s cooldown used at tick 100 is
        // ready again at tick 150.
        readyAtTick.put(attack.id(), nowTick + (int) Math.round(attack.cooldownSeconds() * 20));
        lastUsedTick.put(attack.id(), nowTick);
    }

    private static final float THRUST_AFTER_BACKFLIP_CHANCE = 1.0f;

    /** After a backflip, forces a single cooldown-free thrust. */
    private void maybeChainThrust(Attack finished) {
        // Substring match, so any id containing "backflip" queues the thrust.
        if (!finished.id().contains("backflip")) {
            return;
        }
        // Goes through the forced slot, so the thrust ignores its cooldown and the current range.
        Attack thrust = findById("soc_thrust");
        if (thrust != null) {
            forceNextAttack(thrust);
        }
    }

    /** Chance that a jump back is followed by a queued follow-up attack. */
    private static final float LEAP_AFTER_JUMP_BACK_CHANCE = 1.0f;
    /** Follow-up attacks that may be queued after a jump back - each eligible at the current moveset/phase. */
    private static final Set<String> FOLLOW_UPS_AFTER_JUMP_BACK = Set.of(
            "soc_gael",
            "aw_gael",
            "aw_gael2",
            "soc_lightning_jump",
            "soc_lightning_catch");

    private void maybeChainLeap(Attack finished, Moveset moveset, int phase) {
        // suffix check so "soc_jump_back_kamehameha" is excluded
        if (!finished.id().endsWith("jump_back")) {
            return;
        }
        // nextFloat is below 1.0, so at a chance of 1.0 this never returns early.
        if (random.nextFloat() >= LEAP_AFTER_JUMP_BACK_CHANCE) {
            return;
        }
        List<Attack> leaps = NightLordAttacks.ALL.stream()
                .filter(a -> FOLLOW_UPS_AFTER_JUMP_BACK.contains(a.id()))
                .filter(a -> a.weight() > 0.0 && a.movesets().contains(moveset) && a.phases().contains(phase))
                .toList();
        if (!leaps.isEmpty()) {
            Attack pick = leaps.get(random.nextInt(leaps.size()));
            LOG.debug("[NightLord] queued after jump_back: {}", pick.id());
            forceNextAttack(pick);
        }
    }

    public boolean mayTeleportOut(Attack attack) {
        // Needs at least 5 finished attacks since the last markTeleportUsed. The counter starts at
        // 5, so the first teleport-out is allowed.
        return attack.hasTeleportOut() && attacksSinceTeleport >= ATTACKS_BETWEEN_TELEPORTS;
    }

    public void markTeleportUsed() {
        attacksSinceTeleport = 0;
    }

    public void onAttackFinished(Attack attack, Moveset moveset, int phase) {
        // Counts every finished attack, forced ones included.
        attacksSinceTeleport++;
        // The thrust chain runs second, so after an attack whose id both ends in "jump_back" and
        // contains "backflip", the thrust replaces the queued leap.
        maybeChainLeap(attack, moveset, phase);
        maybeChainThrust(attack);
        previousAttackId = attack.id();
        // With chance 0.33 the count jumps to the configured limit, so shouldContinueCombo returns
        // false in phases above 1.
        comboCount = random.nextFloat() < EARLY_RECOVERY_CHANCE
                ? NightLordConfig.ATTACKS_PER_COMBO.get()
                : comboCount + 1;
        // Any attack that is neither a jump back nor a follow-up queued after one resets the streak
        // to zero.
        consecutiveJumpBacks = attack.id().endsWith("jump_back") ? consecutiveJumpBacks + 1
                : FOLLOW_UPS_AFTER_JUMP_BACK.contains(attack.id()) ? consecutiveJumpBacks : 0;
        if (attack.id().equals("soc_jump_back_kamehameha")) {
            consecutiveJumpBacks = 0;
        }
    }

    public void resetCombo() {
        comboCount = 0;
    }

    public int comboCount() {
        return comboCount;
    }

    private Attack findById(String id) {
        // First match wins. Returns null when no attack has the id.
        return NightLordAttacks.ALL.stream()
                .filter(a -> a.id().equals(id))
                .findFirst()
                .orElse(null);
    }

}
