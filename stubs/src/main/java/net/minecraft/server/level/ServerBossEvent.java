// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

/** A boss bar shown to its players, who are sent its changes. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) send(player, ClientboundBossEventPacket.Operation.ADD);
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) send(player, ClientboundBossEventPacket.Operation.REMOVE);
    }

    public void m_7706_() {
        for (ServerPlayer p : Set.copyOf(players)) m_6539_(p);
    }

    @Override
    public void m_142711_(float progress) {
        if (progress == this.progress) return;
        super.m_142711_(progress);
        players.forEach(p -> send(p, ClientboundBossEventPacket.Operation.UPDATE_PROGRESS));
    }

    private void send(ServerPlayer player, ClientboundBossEventPacket.Operation op) {
        player.f_8906_.m_9829_(new ClientboundBossEventPacket(getId(), op, progress));
    }
}
