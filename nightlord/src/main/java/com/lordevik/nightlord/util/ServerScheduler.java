package com.lordevik.nightlord.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * Tiny tick-based task scheduler: queue a {@link Runnable} to run after a number
 * of server ticks.
 */
public final class ServerScheduler {

    /**
     * A single unsynchronized list shared by all levels; schedule and tick are meant for the
     * server thread.
     */
    private static final List<Entry> PENDING = new ArrayList<>();

    private ServerScheduler() {}

    private record Entry(ServerLevel level, long dueTick, Runnable action) {}

    /** Queue {@code action} to run after {@code delayTicks} server ticks (20 ticks = 1 second). */
    public static void schedule(ServerLevel level, int delayTicks, Runnable action) {
        // A negative delay is clamped to 0, so the task runs on the next tick call. Due time is
        // measured in that level's game time.
        PENDING.add(new Entry(level, level.m_46467_() + Math.max(0, delayTicks), action));
    }

    /** Fire due tasks. Call once per game tick. */
    public static void tick() {
        if (PENDING.isEmpty()) return;
        // Walking backwards lets remove(i) skip no unvisited entry. Tasks scheduled during run()
        // land at higher indexes and wait for a later tick.
        for (int i = PENDING.size() - 1; i >= 0; i--) {
            Entry entry = PENDING.get(i);
            // Tasks whose level has lost its server are dropped without running.
            if (entry.level().m_7654_() == null) {
                PENDING.remove(i); // server gone
                continue;
            }
            if (entry.level().m_46467_() >= entry.dueTick()) {
                // The entry is removed before running. If the action throws, it is already gone
                // and lower entries wait for the next call.
                PENDING.remove(i);
                entry.action().run();
            }
        }
    }

    /** Drops all pending tasks. */
    public static void clear() {
        PENDING.clear();
    }
}
