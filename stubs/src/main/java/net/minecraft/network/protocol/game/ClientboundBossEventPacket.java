// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;

/** Adds, removes or updates the progress of a boss bar on the client. */
public record ClientboundBossEventPacket(UUID bar, Operation operation, float progress)
        implements Packet<ClientGamePacketListener> {
    public enum Operation {
        ADD,
        REMOVE,
        UPDATE_PROGRESS
    }
}
