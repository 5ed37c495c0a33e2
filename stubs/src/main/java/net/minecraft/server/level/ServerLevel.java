// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;

/** A server level: ticks its entities, tracks who sees whom, records particles sent. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private MinecraftServer server;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final StructureManager structureManager = new StructureManager();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    public final List<SentParticles> particles = new ArrayList<>();

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {}

    public ServerLevel(MinecraftServer server, int groundHeight) {
        super(false, groundHeight);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    /** The server stopped: the level is left without one. */
    public void detach() { server = null; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public StructureManager m_215010_() { return structureManager; }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e)
                .toList();
    }

    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        return count;
    }

    /** One game tick: every entity ticks, the removed are dropped, then tracking is updated. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.m_8119_();
        }
        updateTracking();
        entities.removeIf(Entity::isRemoved);
    }

    /** Calls start- and stop-seen-by-player as players come into and leave an entity's tracking range. */
    private void updateTracking() {
        List<ServerPlayer> players = m_6907_();
        for (Entity e : new ArrayList<>(entities)) {
            if (e instanceof ServerPlayer) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            for (ServerPlayer p : players) {
                boolean inRange = !e.isRemoved() && e.m_20270_(p) <= e.getType().trackingRange() * 16;
                if (inRange && seen.add(p)) e.m_6457_(p);
                else if (!inRange && seen.remove(p)) e.m_6452_(p);
            }
            for (ServerPlayer p : Set.copyOf(seen)) {
                if (p.isRemoved()) {
                    seen.remove(p);
                    e.m_6452_(p);
                }
            }
            if (e.isRemoved()) seenBy.remove(e);
        }
    }
}
