/*
 * Registers every id in IDS as a SoundEvent in a deferred register and keeps a map from each
 * dotted id to its RegistryObject, so callers can ask for a sound by the same string they use
 * elsewhere. The static block fills both when the class loads. get then reads the map and returns
 * null until the registry entry is present.
 */
package com.lordevik.nightlord.sound;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All registered sounds for the mod.
 */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            ForgeRegistries.SOUND_EVENTS, "souls_like_bosses");

    /**
     * Each entry is the map key and also the path of the sound's resource location in the
     * "souls_like_bosses" namespace.
     */
    private static final String[] IDS = {
            "slb.boss_slain",
            "slb.killing_blow",
            "slb.lothran.player_light_wave",
            "slb.lothran.player_light_wave2",
            "slb.lothran.followup_light_wave",
            "slb.aw.abyss",
            "slb.aw.armor",
            "slb.aw.breathing",
            "slb.aw.death",
            "slb.aw.fighting",
            "slb.aw.fire",
            "slb.aw.gael.1",
            "slb.aw.gael.2",
            "slb.aw.heavy",
            "slb.aw.hurt",
            "slb.aw.jump.1",
            "slb.aw.jump.2",
            "slb.aw.light",
            "slb.nl.music.1",
            "slb.nl.music.2",
            "slb.nl.music.3",
            "slb.aw.roll.1",
            "slb.aw.roll.2",
            "slb.aw.running",
            "slb.aw.thrust.1",
            "slb.aw.thrust.2",
            "slb.aw.voice",
            "slb.aw.walking",
            "slb.lothran.teleport.in",
            "slb.lothran.teleport.out",
            "slb.soc.abyss.1",
            "slb.soc.abyss.2",
            "slb.soc.armor",
            "slb.soc.breathing",
            "slb.soc.death.1",
            "slb.soc.death.2",
            "slb.soc.death.3",
            "slb.soc.death.4",
            "slb.soc.fire",
            "slb.soc.gael.1",
            "slb.soc.gael.2",
            "slb.soc.heavy.1",
            "slb.soc.heavy.2",
            "slb.soc.jump_back",
            "slb.soc.kamehameha.1",
            "slb.soc.kamehameha.2",
            "slb.soc.light.1",
            "slb.soc.light.2",
            "slb.soc.lightning_charge.1",
            "slb.soc.lightning_jump.1",
            "slb.soc.lightning_jump.2",
            "slb.soc.lightning_jump.3",
            "slb.soc.lightning_jump.4",
            "slb.soc.lightning_jump.5",
            "slb.soc.lightning_strike",
            "slb.soc.lightning_throw.1",
            "slb.soc.lightning_throw.2",
            "slb.soc.orb.1",
            "slb.soc.orb.2",
            "slb.soc.orb.3",
            "slb.soc.phase_change.1",
            "slb.soc.phase_change.2",
            "slb.soc.phase_change.3",
            "slb.soc.phase_change.4",
            "slb.soc.phase_change.5",
            "slb.soc.phase_change.6",
            "slb.soc.running",
            "slb.soc.switch_mode",
            "slb.soc.thrust.1",
            "slb.soc.thrust.2",
            "slb.soc.walking",
    };

    /**
     * Lookup table: sound id -> its registry object. Populated once at class-load
     * and read via {@link #get}.
     */
    private static final Map<String, RegistryObject<SoundEvent>> BY_ID = new HashMap<>();

    static {
        // For example, "slb.aw.light" is registered under the name "slb_aw_light" because dots are
        // swapped for underscores. The event it builds keeps "slb.aw.light" as its location path.
        for (String id : IDS) {
            RegistryObject<SoundEvent> r = SOUND_EVENTS.register(
                    id.replace('.', '_'),
                    () -> SoundEvent.m_262824_(new ResourceLocation("souls_like_bosses", id)));
            // Keyed by the dotted id, which is the form get expects, not the underscored registry
            // name.
            BY_ID.put(id, r);
        }
    }

    /**
     * No instances; everything is reached statically.
     */
    private ModSounds() {}

    /**
     * Resolves a registered SoundEvent by its full sound id (e.g.
     * {@code "slb.aw.light"}), or {@code null} if missing or not yet present.
     */
    public static SoundEvent get(String id) {
        // An unknown id misses the map, and an entry that isn't present yet fails the check; both
        // give null, so callers such as the sword's playCue must handle null.
        var r = BY_ID.get(id);
        return r != null && r.isPresent() ? r.get() : null;
    }
}
