// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Stops a sound, or every sound of the source when the name is null. */
public record ClientboundStopSoundPacket(ResourceLocation name, SoundSource source)
        implements Packet<ClientGamePacketListener> {
}
