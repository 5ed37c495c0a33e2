/*
 * Describes one boss attack as an immutable record made through a fluent Builder: which movesets,
 * phases, ranges and health levels allow it, and its clip, damage windows, sounds, timed actions,
 * and rotation, chase, texture and teleport settings. Builder setters overwrite defaults, and
 * build() hands the builder to the private constructor, which copies its collections and derives
 * lastEventTime. Many getters pass the built value through AttackTuning with the attack id and a
 * key, so callers can see values other than the built ones. appliesTo is the test for whether the
 * attack can be chosen.
 */
package com.lordevik.nightlord.attack;

import com.lordevik.nightlord.entity.AttackRange;
import com.lordevik.nightlord.entity.Moveset;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class Attack {

    /**
     * The Builder uses this cooldown when cooldown(seconds) is never called.
     */
    public static final double DEFAULT_COOLDOWN_SECONDS = 12.0;

    private final String id;
    private final String animationName;
    private final double animationLength;
    private final Set<Moveset> movesets;
    private final Set<Integer> phases;
    private final Set<AttackRange> ranges;
    private final double weight;
    private final List<DamageWindow> damageWindows;
    private final String triggerSound;
    private final List<SoundCue> soundCues;
    private final List<TimedAction> timedActions;
    private final boolean hitParticle;
    private final double cooldownSeconds;
    /**
     * Latest second of any tagged event in the clip, derived in the constructor rather than set
     * through the builder.
     */
    private final double lastEventTime;
    private final boolean trimTail;
    private final int blendTicks;
    private final double chaseUntilSeconds;
    private final double chaseSpeed;
    private final double extraTailSeconds;
    private final boolean lockFacing;
    private final int endsRotated;
    private final int textureSet;
    private final double healthBelow;
    private final int lightningBone;
    private final double textureSetFrom;
    private final double textureSetUntil;
    private final String teleportOutAnimation;
    private final double teleportOutLength;
    private final double teleportVisualAt;
    private final double[] rotationWindow;   // {from, to} in clip seconds
    private final double rotationLead;
    private final boolean rotationPitch;

    /**
     * Copies the builder's collections, so later builder calls leave an attack that is already
     * built unchanged. The Set.copyOf and List.copyOf results are unmodifiable, while the EnumSet
     * copies are ordinary sets.
     */
    private Attack(Builder b) {
        this.id = b.id;
        this.animationName = b.animationName;
        this.animationLength = b.animationLength;
        this.movesets = EnumSet.copyOf(b.movesets);
        this.phases = Set.copyOf(b.phases);
        this.ranges = EnumSet.copyOf(b.ranges);
        this.weight = b.weight;
        this.damageWindows = List.copyOf(b.damageWindows);
        this.triggerSound = b.triggerSound;
        this.soundCues = List.copyOf(b.soundCues);
        this.timedActions = List.copyOf(b.timedActions);
        this.hitParticle = b.hitParticle;
        this.cooldownSeconds = b.cooldownSeconds;
        // latest time of any damage window end, sound cue or timed action
        double last = 0;
        // Starts from 0, so an attack with no windows, cues or actions gets 0. Example: a window
        // ending at 0.8 s, a cue at 1.1 s and an action at 0.5 s give 1.1.
        for (DamageWindow w : damageWindows) last = Math.max(last, w.endSeconds());
        for (SoundCue c : soundCues) last = Math.max(last, c.atSeconds());
        for (TimedAction a : timedActions) last = Math.max(last, a.atSeconds());
        // Uses the windows as built, so a damageShift that damageWindows() applies later does not
        // move this value.
        this.lastEventTime = last;
        this.trimTail = b.trimTail;
        this.blendTicks = b.blendTicks;
        this.chaseUntilSeconds = b.chaseUntilSeconds;
        this.chaseSpeed = b.chaseSpeed;
        this.extraTailSeconds = b.extraTailSeconds;
        this.lockFacing = b.lockFacing;
        this.endsRotated = b.endsRotated;
        this.textureSet = b.textureSet;
        this.healthBelow = b.healthBelow;
        this.lightningBone = b.lightningBone;
        this.textureSetFrom = b.textureSetFrom;
        this.textureSetUntil = b.textureSetUntil;
        this.teleportOutAnimation = b.teleportOutAnimation;
        this.teleportOutLength = b.teleportOutLength;
        this.teleportVisualAt = b.teleportVisualAt;
        // The array is stored as given, not copied, and rotationWindow() returns this same
        // instance.
        this.rotationWindow = b.rotationWindow;
        this.rotationLead = b.rotationLead;
        this.rotationPitch = b.rotationPitch;
    }

    public String id() { return id; }
    public String animationName() { return animationName; }
    /**
     * Like the other tuned getters, hands the built value to AttackTuning.get under the key
     * "length" together with this attack's id.
     */
    public double animationLength() { return AttackTuning.get(id, "length", animationLength); }
    public Set<Moveset> movesets() { return movesets; }
    public Set<Integer> phases() { return phases; }
    public Set<AttackRange> ranges() { return ranges; }
    public double weight() { return AttackTuning.get(id, "weight", weight); }
    //The damage window list with any tuning overrides applied
    public List<DamageWindow> damageWindows() {
        double shift = AttackTuning.get(id, "damageShift", 0);
        double dmg = AttackTuning.get(id, "damage", -1);
        double reach = AttackTuning.get(id, "reach", -1);
        // The defaults 0, -1 and -1 mean no override. The stored list is returned unless the shift
        // is nonzero or the damage or reach value is zero or more.
        if (shift == 0 && dmg < 0 && reach < 0) return damageWindows;
        // Builds a fresh list on each call. Both ends of each window get the shift, and damage or
        // reach is replaced only where the tuned value is not negative. Example: damage 6 with
        // reach -1 makes every window deal 6 while each keeps its own reach.
        List<DamageWindow> out = new ArrayList<>(damageWindows.size());
        for (DamageWindow w : damageWindows) {
            // Example: shift 0.1 moves a 0.5–0.8 s window to 0.6–0.9 s; the window's phase and
            // radial flag are kept unchanged.
            out.add(new DamageWindow(w.startSeconds() + shift, w.endSeconds() + shift, dmg >= 0 ? dmg : w.damage(), reach >= 0 ? reach : w.reach(), w.phase(), w.radial()));
        }
        return out;
    }
    public String triggerSound() { return triggerSound; }
    public List<SoundCue> soundCues() { return soundCues; }
    public List<TimedAction> timedActions() { return timedActions; }
    public boolean hitParticle() { return hitParticle; }
    public double cooldownSeconds() { return AttackTuning.get(id, "cooldown", cooldownSeconds); }
    public double lastEventTime() { return lastEventTime; }
    public boolean trimTail() { return trimTail; }
    /**
     * Uses getInt because blend lengths are whole ticks; the builder default is -1.
     */
    public int blendTicks() { return AttackTuning.getInt(id, "blend", blendTicks); }
    public double chaseUntilSeconds() { return AttackTuning.get(id, "chaseUntil", chaseUntilSeconds); }
    public double chaseSpeed() { return AttackTuning.get(id, "chaseSpeed", chaseSpeed); }
    public double extraTailSeconds() { return AttackTuning.get(id, "tail", extraTailSeconds); }
    public boolean lockFacing() { return lockFacing; }
    /**
     * Returns the stored {from, to} array itself, which is {0, Double.MAX_VALUE} unless the
     * builder changed it.
     */
    public double[] rotationWindow() { return rotationWindow; }
    public String teleportOutAnimation() { return teleportOutAnimation; }
    /**
     * True only after teleportOut was called with a non-null clip name.
     */
    public boolean hasTeleportOut() { return teleportOutAnimation != null; }
    public double teleportOutLength() { return teleportOutLength; }
    public double teleportVisualAt() { return teleportVisualAt; }
    public double rotationLead() { return AttackTuning.get(id, "rotationLead", rotationLead); }
    public boolean rotationPitch() { return rotationPitch; }
    public int endsRotated() { return endsRotated; }
    /**
     * Any nonzero endsRotated counts, whether positive or negative.
     */
    public boolean requiresRecovery() { return endsRotated != 0; }
    public int textureSet() { return textureSet; }
    public int lightningBone() { return lightningBone; }
    public double textureSetFrom() { return textureSetFrom; }
    public double textureSetUntil() { return textureSetUntil; }
    public double healthBelow() { return healthBelow; }

    /**
     * The attack qualifies only if all four tests pass. The health test is strict: with
     * healthBelow 0.5, a fraction of 0.5 fails and 0.49 passes. With the default Double.MAX_VALUE,
     * any finite fraction passes.
     */
    public boolean appliesTo(Moveset moveset, int phase, AttackRange range, double healthFraction) {
        return movesets.contains(moveset) && phases.contains(phase)
                && ranges.contains(range) && healthFraction < healthBelow;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    /**
     * Each setter overwrites one default and returns this for chaining. A later call to the same
     * setting replaces the earlier value.
     */
    public static final class Builder {
        private final String id;
        private String animationName;
        private double animationLength = 1.0;
        /**
         * By default an attack is open to every moveset, to phases 1 and 2, and to close range
         * only.
         */
        private Set<Moveset> movesets = EnumSet.allOf(Moveset.class);
        private Set<Integer> phases = Set.of(1, 2);
        private Set<AttackRange> ranges = EnumSet.of(AttackRange.CLOSE);
        private double weight = 1.0;
        private List<DamageWindow> damageWindows = List.of();
        private String triggerSound;
        private List<SoundCue> soundCues = List.of();
        private List<TimedAction> timedActions = List.of();
        private boolean hitParticle = true;
        private double cooldownSeconds = DEFAULT_COOLDOWN_SECONDS;
        private boolean trimTail = true;
        private int blendTicks = -1;
        private double chaseUntilSeconds = 0;
        private double chaseSpeed = 0.22;
        private double extraTailSeconds = 0;
        private boolean lockFacing = false;
        private int endsRotated = 0;
        private int textureSet = 0;
        private double healthBelow = Double.MAX_VALUE;
        private int lightningBone = 0;
        private double textureSetFrom = 0;
        private double textureSetUntil = Double.MAX_VALUE;
        private String teleportOutAnimation;
        private double teleportOutLength;
        private double teleportVisualAt;
        /**
         * By default, rotation is allowed over the whole clip.
         */
        private double[] rotationWindow = new double[]{0, Double.MAX_VALUE};
        private double rotationLead = 5.0;
        private boolean rotationPitch = false;

        private Builder(String id) {
            this.id = id;
            // The clip name defaults to the attack id until animation(...) sets another.
            this.animationName = id;
        }

        public Builder animation(String animationName, double lengthSeconds) {
            this.animationName = animationName;
            this.animationLength = lengthSeconds;
            return this;
        }

        public Builder movesets(Moveset... movesets) {
            // EnumSet.copyOf on a plain list needs at least one element, so calling this with no
            // movesets throws IllegalArgumentException.
            this.movesets = EnumSet.copyOf(List.of(movesets));
            return this;
        }

        public Builder phases(Integer... phases) {
            // Set.of rejects duplicates and nulls, so phases(1, 1) throws
            // IllegalArgumentException.
            this.phases = Set.of(phases);
            return this;
        }

        public Builder ranges(AttackRange... ranges) {
            // As with movesets, calling this with no ranges throws here.
            this.ranges = EnumSet.copyOf(List.of(ranges));
            return this;
        }

        public Builder weight(double weight) {
            this.weight = weight;
            return this;
        }

        public Builder damageWindow(double startSeconds, double endSeconds, double damage, double reach) {
            // Replaces any earlier windows with a list holding just this one. Phase and radial are
            // left to DamageWindow's four-argument constructor.
            this.damageWindows = List.of(new DamageWindow(startSeconds, endSeconds, damage, reach));
            return this;
        }

        public Builder damageWindows(DamageWindow... windows) {
            // Replaces rather than appends, so the last damageWindow or damageWindows call wins.
            this.damageWindows = List.of(windows);
            return this;
        }

        public Builder triggerSound(String soundId) {
            this.triggerSound = soundId;
            return this;
        }

        public Builder soundCues(SoundCue... cues) {
            this.soundCues = List.of(cues);
            return this;
        }

        public Builder timedActions(TimedAction... actions) {
            this.timedActions = List.of(actions);
            return this;
        }

        public Builder tail(double seconds) {
            this.extraTailSeconds = seconds;
            // A tail also turns off trimming, so tail(x) needs no separate keepFullLength call.
            this.trimTail = false;
            return this;
        }

        public Builder endsRotated(int degrees) {
            this.endsRotated = degrees;
            return this;
        }

        public Builder teleportOut(String clip, double lengthSeconds, double visualAt) {
            this.teleportOutAnimation = clip;
            this.teleportOutLength = lengthSeconds;
            // A non-null clip makes hasTeleportOut true on the built attack.
            this.teleportVisualAt = visualAt;
            return this;
        }

        //Restrict rotation to [from, to] in clip seconds
        public Builder rotationWindow(double fromSeconds, double toSeconds) {
            this.rotationWindow = new double[]{fromSeconds, toSeconds};
            return this;
        }

        //shorthand: rotate from clip start until [seconds]
        public Builder rotationUntil(double toSeconds) {
            return rotationWindow(0, toSeconds);
        }

        //beam attacks: larger rotation lead and pitch tracking
        public Builder rotationBeam() {
            // The default lead is 5.0.
            this.rotationLead = 45.0;
            this.rotationPitch = true;
            return this;
        }

        //never rotate during the clip
        public Builder lockFacing() {
            this.lockFacing = true;
            // Also shrinks the rotation window to nothing. A later rotationWindow or rotationUntil
            // call replaces that window while lockFacing stays true, so call order matters.
            this.rotationWindow = new double[]{0, 0};
            return this;
        }

        //keep steering toward the live target until [seconds] into the clip
        public Builder chaseTarget(double untilSeconds) {
            // Leaves chaseSpeed at its 0.22 default or at whatever an earlier call set.
            this.chaseUntilSeconds = untilSeconds;
            return this;
        }

        //chase with an explicit approach speed (blocks/tick)
        public Builder chaseTarget(double untilSeconds, double blocksPerTick) {
            this.chaseUntilSeconds = untilSeconds;
            this.chaseSpeed = blocksPerTick;
            return this;
        }

        //blend-in length in ticks
        public Builder blend(int ticks) {
            this.blendTicks = ticks;
            return this;
        }

        //let the gameplay hang until the FULL clip has played, even past the last tagged
        //event
        public Builder keepFullLength() {
            this.trimTail = false;
            return this;
        }

        public Builder cooldown(double seconds) {
            this.cooldownSeconds = seconds;
            return this;
        }

        public Builder healthBelow(double fraction) {
            this.healthBelow = fraction;
            return this;
        }

        public Builder lightningBone(int bone) {
            this.lightningBone = bone;
            return this;
        }

        /**
         * Only the set changes; from and until keep their earlier values, which are 0 and
         * Double.MAX_VALUE by default.
         */
        public Builder textureSet(int set) {
            this.textureSet = set;
            return this;
        }

        //texture set valid from clip start until [untilSeconds]
        public Builder textureSet(int set, double untilSeconds) {
            // Starts the range at clip start. Example: textureSet(2, 1.5) gives set 2 from 0 to
            // 1.5 seconds.
            return textureSet(set, 0, untilSeconds);
        }

        public Builder textureSet(int set, double fromSeconds, double untilSeconds) {
            this.textureSet = set;
            this.textureSetFrom = fromSeconds;
            this.textureSetUntil = untilSeconds;
            return this;
        }

        public Builder noHitParticle() {
            this.hitParticle = false;
            return this;
        }

        /**
         * Each call makes a new Attack from the builder's current state, so one builder can
         * produce several attacks.
         */
        public Attack build() {
            return new Attack(this);
        }
    }
}
