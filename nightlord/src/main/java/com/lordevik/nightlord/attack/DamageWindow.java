package com.lordevik.nightlord.attack;

/**
 * A time window inside an attack's animation during which the attack's
 * hitbox is live. Times are seconds from animation start - the same
 * clock as the attack's {@code SoundCue}s and {@code TimedAction}s.
 */
public record DamageWindow(
        double startSeconds,
        double endSeconds,
        double damage,
        double reach,
        /** {@code null} for every phase, otherwise the only phase the window applies in. */
        Integer phase,
        /**
         * Radial window: no directional gate - hits around the caster
         * within {@code reach} instead of only in front.
         */
        boolean radial) {

    /** Forward-facing box, applies in every phase. */
    public DamageWindow(double startSeconds, double endSeconds, double damage, double reach) {
        this(startSeconds, endSeconds, damage, reach, null, false);
    }

    /** Forward-facing box locked to a phase. */
    public DamageWindow(double startSeconds, double endSeconds, double damage, double reach,
            Integer phase) {
        this(startSeconds, endSeconds, damage, reach, phase, false);
    }

    /** Full-circle sweep centered on the caster. */
    public static DamageWindow radial(double startSeconds, double endSeconds, double damage,
            double radius, Integer phase) {
        // The radius is stored in the reach component.
        return new DamageWindow(startSeconds, endSeconds, damage, radius, phase, true);
    }

    public boolean isActive(double animationTimeSeconds, int currentPhase) {
        // The phase is unboxed before comparing, so values are compared, not references. A null
        // phase matches every phase.
        if (phase != null && phase != currentPhase) {
            return false;
        }
        // Both bounds are inclusive. A window from 0.5 to 0.8 is live at exactly 0.5 s and at 0.8
        // s.
        return animationTimeSeconds >= startSeconds && animationTimeSeconds <= endSeconds;
    }
}
