/*
 * Checks AttackMotion's per-tick motion rows. step answers a three-number row for a tick that has
 * one and null for any other tick or for an attack with no motion. lastMotionTick gives the last
 * tick with a row, or -1, and an alias reads its target's rows.
 */
package com.lordevik.nightlord.attack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AttackMotionTest {

    @Test
    void anAliasReadsItsTargetsRows() {
        assertTrue(AttackMotion.hasMotion("heavy_backflip2"));
        assertArrayEquals(new double[]{0.042, 0.620, -0.882}, AttackMotion.step("heavy_backflip2", 20));
        // The aw_ id shares the first two numbers of the row but not the third.
        assertArrayEquals(new double[]{0.042, 0.620, -1.176}, AttackMotion.step("aw_heavy_backflip2", 20));
        assertEquals(32, AttackMotion.lastMotionTick("heavy_backflip2"));
    }

    @Test
    void onlyTicksWithARowMove() {
        assertArrayEquals(new double[]{0.0, 0.011, -0.226}, AttackMotion.step("abyss", 6));
        // Tick 10 falls between rows at 6 and 17, so nothing moves then.
        assertNull(AttackMotion.step("abyss", 10));
        assertArrayEquals(new double[]{0.0, 0.0, 1.143}, AttackMotion.step("abyss", 17));
        assertNull(AttackMotion.step("thrust", 1));
        assertEquals(61, AttackMotion.lastMotionTick("aw_abyss_combo"));
        assertNull(AttackMotion.step("aw_abyss_combo", 62));
        assertFalse(AttackMotion.hasMotion("light"));
        assertNull(AttackMotion.step("light", 1));
        assertEquals(-1, AttackMotion.lastMotionTick("light"));
    }
}
