package com.lordevik.nightlord.attack;

/**
 * A one-shot sound played once per animation at the given animation
 * time (seconds).
 */
public record SoundCue(double atSeconds, String soundId) {
}
