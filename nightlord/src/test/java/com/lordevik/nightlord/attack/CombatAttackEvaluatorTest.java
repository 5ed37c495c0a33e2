/*
 * Drives one CombatAttackEvaluator through phase-one SOC picks. It covers forced attacks, the
 * streak of jump backs that brings soc_jump_back_kamehameha, the rule against repeating the last
 * attack, the fallback when every candidate is cooling down, and the length of a phase-one combo.
 * markUsed and onAttackFinished set the history that later picks read.
 */
package com.lordevik.nightlord.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordevik.nightlord.entity.AttackRange;
import com.lordevik.nightlord.entity.Moveset;

import org.junit.jupiter.api.Test;

/** At far range in phase 1 the SOC pool is soc_gael, soc_nameless and soc_kamehameha. */
class CombatAttackEvaluatorTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with an evaluator that has
     * no history.
     */
    private final CombatAttackEvaluator evaluator = new CombatAttackEvaluator();

    private static Attack attack(String id) {
        return NightLordAttacks.ALL.stream().filter(a -> a.id().equals(id)).findFirst().orElseThrow();
    }

    private String pick(AttackRange range, int tick) {
        return evaluator.pickAttack(Moveset.SOC, 1, range, tick, 1.0).id();
    }

    @Test
    void aForcedAttackRunsExactlyOnce() {
        evaluator.forceNextAttack(attack("soc_gael"));
        assertEquals("soc_gael", pick(AttackRange.CLOSE, 0));
        assertFalse(evaluator.hasForcedAttack());
        assertNotEquals("soc_gael", pick(AttackRange.CLOSE, 0));
    }

    @Test
    void threeJumpBacksBringTheKamehamehaUntilItFinishes() {
        // Each jump back queues a leap, which goes first and keeps the streak.
        for (int i = 0; i < 3; i++) {
            evaluator.onAttackFinished(attack("soc_jump_back"), Moveset.SOC, 1);
            assertEquals("soc_gael", pick(AttackRange.CLOSE, 0));
            evaluator.onAttackFinished(attack("soc_gael"), Moveset.SOC, 1);
        }
        // After the third jump back and its leap the kamehameha comes, and it keeps coming on each
        // pick until onAttackFinished reports it done.
        assertEquals("soc_jump_back_kamehameha", pick(AttackRange.CLOSE, 0));
        assertEquals("soc_jump_back_kamehameha", pick(AttackRange.CLOSE, 0));
        evaluator.onAttackFinished(attack("soc_jump_back_kamehameha"), Moveset.SOC, 1);
        assertNotEquals("soc_jump_back_kamehameha", pick(AttackRange.CLOSE, 0));
    }

    @Test
    void theLastAttackIsNotRepeatedWhileAnotherIsReady() {
        evaluator.markUsed(attack("soc_kamehameha"), 0);
        evaluator.onAttackFinished(attack("soc_gael"), Moveset.SOC, 1);
        // soc_kamehameha, used at tick 0, is still cooling at tick 1 and soc_gael was the last
        // attack, so of the three far attacks only soc_nameless remains; twenty picks rule out
        // luck.
        for (int i = 0; i < 20; i++) assertEquals("soc_nameless", pick(AttackRange.FAR, 1));
    }

    @Test
    void withAllOnCooldownTheLeastRecentlyUsedOtherAttackComes() {
        evaluator.markUsed(attack("soc_gael"), 1);
        evaluator.markUsed(attack("soc_kamehameha"), 5);
        evaluator.markUsed(attack("soc_nameless"), 10);
        evaluator.onAttackFinished(attack("soc_gael"), Moveset.SOC, 1);
        // All three are cooling at tick 20 and soc_gael is excluded as the last attack; of the
        // other two, soc_kamehameha, used at 5, is older than soc_nameless at 10.
        assertEquals("soc_kamehameha", pick(AttackRange.FAR, 20));
    }

    @Test
    void aPhaseOneComboIsOneAttack() {
        // A random early recovery may also end a combo, so several combos are played.
        for (int i = 0; i < 20; i++) {
            evaluator.resetCombo();
            assertTrue(evaluator.shouldContinueCombo(1));
            evaluator.onAttackFinished(attack("soc_light"), Moveset.SOC, 1);
            assertFalse(evaluator.shouldContinueCombo(1));
        }
    }
}
