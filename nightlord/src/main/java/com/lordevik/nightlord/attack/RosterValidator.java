package com.lordevik.nightlord.attack;

import com.mojang.logging.LogUtils;
import com.lordevik.nightlord.entity.AttackRange;
import com.lordevik.nightlord.entity.Moveset;
import com.lordevik.nightlord.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Checks the hand-written attack roster for common mistakes: a range
 * with nothing that can reach it, a hitbox or cue placed past the end
 * of its attack, a sound nobody registered, a duplicated attack id.
 * Problems are only logged.
 */
public final class RosterValidator {

    private static final Logger LOG = LogUtils.getLogger();

    /** Logs one line per problem so the fix points at the attack that has it. */
    public static void validate() {
        List<String> problems = new ArrayList<>();
        // Every check runs and appends to one list, so a single pass reports all problems at once.
        checkCoverage(problems);
        checkEventTiming(problems);
        checkSounds(problems);
        checkDuplicateIds(problems);

        if (problems.isEmpty()) {
            LOG.info("[NightLord] Roster check passed: {} attacks, no issues.",
                    NightLordAttacks.ALL.size());
            return;
        }
        LOG.warn("[NightLord] Roster check found {} issue(s):", problems.size());
        for (String problem : problems) {
            LOG.warn("[NightLord]   {}", problem);
        }
    }

    /**
     * Every range needs at least one selectable attack, in every moveset
     * and phase.
     */
    private static void checkCoverage(List<String> problems) {
        for (Moveset moveset : Moveset.values()) {
            // Only phases 1 and 2 are checked.
            for (int phase = 1; phase <= 2; phase++) {
                for (AttackRange range : AttackRange.values()) {
                    final int phaseValue = phase;
                    long count = NightLordAttacks.ALL.stream()
                            .filter(a -> a.appliesTo(moveset, phaseValue, range, 1.0))
                            .filter(a -> a.weight() > 0.0)
                            .count();
                    if (count == 0) {
                        problems.add("no selectable attack for " + moveset + " / phase "
                                + phase + " / " + range
                                + " - the boss will have nothing to do at that distance");
                    }
                }
            }
        }
    }

    /**
     * A cue or a hitbox past {@code animationLength + extraTailSeconds} will
     * never run, since the attack is over by then.
     */
    private static void checkEventTiming(List<String> problems) {
        for (Attack attack : NightLordAttacks.ALL) {
            // Animation 2.0 s plus a 0.5 s tail gives a 2.5 s limit, and a window ending at 2.6 s
            // is reported.
            double limit = attack.animationLength() + attack.extraTailSeconds();
            for (DamageWindow window : attack.damageWindows()) {
                // Only the end is compared, so a window that starts in time but ends late is still
                // reported.
                if (window.endSeconds() > limit) {
                    problems.add(attack.id() + ": damage window ends at "
                            + window.endSeconds() + "s, past the " + limit
                            + "s the attack lasts");
                }
            }
            for (SoundCue cue : attack.soundCues()) {
                if (cue.atSeconds() > limit) {
                    problems.add(attack.id() + ": sound cue at " + cue.atSeconds()
                            + "s never fires (limit " + limit + "s)");
                }
            }
            for (TimedAction timed : attack.timedActions()) {
                if (timed.atSeconds() > limit) {
                    problems.add(attack.id() + ": timed action at " + timed.atSeconds()
                            + "s never fires (limit " + limit + "s)");
                }
            }
        }
    }

    /** Every trigger sound and cue sound must be registered. */
    private static void checkSounds(List<String> problems) {
        for (Attack attack : NightLordAttacks.ALL) {
            // An attack with no trigger sound is allowed.
            if (attack.triggerSound() != null
                    && ModSounds.get(attack.triggerSound()) == null) {
                problems.add(attack.id() + ": trigger sound '"
                        + attack.triggerSound() + "' is not registered");
            }
            for (SoundCue cue : attack.soundCues()) {
                if (ModSounds.get(cue.soundId()) == null) {
                    problems.add(attack.id() + ": sound '" + cue.soundId()
                            + "' is not registered");
                }
            }
        }
    }

    /** Two attacks with one id share a cooldown. */
    private static void checkDuplicateIds(List<String> problems) {
        List<String> seen = new ArrayList<>();
        for (Attack attack : NightLordAttacks.ALL) {
            // Each repeat is reported separately, so three attacks with one id give two lines.
            if (seen.contains(attack.id())) {
                problems.add("duplicate attack id '" + attack.id() + "'");
            }
            seen.add(attack.id());
        }
    }

    /**
     * Holds only static checks.
     */
    private RosterValidator() {}
}
