/*
 * Attaches the mod's deferred registers for entity types, items, creative tabs and sound events to
 * the mod event bus, so their entries are created when the game runs registration, then registers
 * the config spec.
 */
package com.lordevik.nightlord;

import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.entity.ModEntities;
import com.lordevik.nightlord.item.ModItems;
import com.lordevik.nightlord.sound.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Entry point: registers the mod's entities, items, tab and sounds, and its COMMON config. */
@Mod("souls_like_bosses")
public class NightLordMod {

    public NightLordMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITY_TYPES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModItems.TABS.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        // A COMMON config loads on both client and server, and NightLordConfig values can be read
        // only after this spec has loaded.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NightLordConfig.SPEC);
    }
}
