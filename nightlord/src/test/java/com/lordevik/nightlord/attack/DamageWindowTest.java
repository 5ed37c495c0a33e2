/*
 * Checks that isActive counts both ends of the window, using the doubles just outside 0.5 and 0.8
 * to mark the edges, and that a window given a phase, here 2, is live only in that phase.
 */
package com.lordevik.nightlord.attack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DamageWindowTest {

    @Test
    void liveFromStartToEndInclusive() {
        DamageWindow window = new DamageWindow(0.5, 0.8, 6.0, 3.0);
        assertTrue(window.isActive(0.5, 1));
        assertTrue(window.isActive(0.8, 1));
        assertFalse(window.isActive(Math.nextDown(0.5), 1));
        assertFalse(window.isActive(Math.nextUp(0.8), 1));
    }

    @Test
    void aPhaseLockedWindowIsLiveOnlyInItsPhase() {
        assertTrue(new DamageWindow(0.5, 0.8, 6.0, 3.0).isActive(0.6, 2));
        DamageWindow phase2 = new DamageWindow(0.5, 0.8, 6.0, 3.0, 2);
        assertTrue(phase2.isActive(0.6, 2));
        assertFalse(phase2.isActive(0.6, 1));
    }
}
