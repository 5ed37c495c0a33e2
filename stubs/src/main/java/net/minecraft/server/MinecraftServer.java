// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** A server with flat levels and the data packs it was given. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private final List<Path> datapacks;

    public MinecraftServer(List<Path> datapacks) { this.datapacks = datapacks; }

    public ServerLevel createLevel(int groundHeight) {
        ServerLevel level = new ServerLevel(this, groundHeight);
        levels.add(level);
        return level;
    }

    public Iterable<ServerLevel> m_129785_() { return levels; }
    public PlayerList m_6846_() { return playerList; }

    /** Becomes the running server and loads the data packs. */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        reload();
    }

    /** What /reload does: every reload listener runs again against the data packs. */
    public void reload() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        ResourceManager resources = new ResourceManager(datapacks);
        for (PreparableReloadListener listener : event.getListeners()) listener.onReload(resources);
    }

    /** One server tick: START, every level, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        levels.forEach(ServerLevel::detach);
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
