package com.lordevik.nightlord;

import com.lordevik.nightlord.attack.AttackTuning;
import com.lordevik.nightlord.util.ServerScheduler;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the FORGE bus because reload, server tick and server stop events are posted there,
 * not on the mod bus.
 */
@Mod.EventBusSubscriber(modid = "souls_like_bosses", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEventHandlers {

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // Adding the loader here makes attack tuning reload together with data packs, including on
        // /reload.
        event.addListener(new AttackTuning.Loader());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire at START and END of each tick; filtering to END advances the
        // scheduler once per tick.
        if (event.phase == TickEvent.Phase.END) {
            ServerScheduler.tick();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Drops queued work so nothing scheduled for this server runs after it stops.
        ServerScheduler.clear();
    }
}
