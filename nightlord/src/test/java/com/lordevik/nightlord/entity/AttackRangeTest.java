/*
 * Checks that AttackRange.fromDistance keeps each boundary distance in the nearer band, 5.0 in
 * CLOSE and 10.0 in MID.
 */
package com.lordevik.nightlord.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AttackRangeTest {

    @Test
    void bothBoundsAreInclusive() {
        assertEquals(AttackRange.CLOSE, AttackRange.fromDistance(5.0));
        // Math.nextUp(5.0) is the smallest double above 5.0, so even the least step past a bound
        // moves to the next band.
        assertEquals(AttackRange.MID, AttackRange.fromDistance(Math.nextUp(5.0)));
        assertEquals(AttackRange.MID, AttackRange.fromDistance(10.0));
        assertEquals(AttackRange.FAR, AttackRange.fromDistance(Math.nextUp(10.0)));
    }
}
