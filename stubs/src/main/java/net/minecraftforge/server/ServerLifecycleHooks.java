// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return current; }
    public static void handleServerAboutToStart(MinecraftServer server) { current = server; }

    public static void handleServerStopped(MinecraftServer server) {
        if (current == server) current = null;
    }
}
