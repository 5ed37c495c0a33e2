// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A flat world: solid blocks below the ground height, air above, single blocks can be set; its
 * entities, game time, and a record of the sounds played in it.
 */
public abstract class Level {
    private final boolean clientSide;
    private final int groundHeight;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    public final List<PlayedSound> sounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume,
            float pitch) {}

    protected Level(boolean clientSide, int groundHeight) {
        this.clientSide = clientSide;
        this.groundHeight = groundHeight;
    }

    public boolean m_5776_() { return clientSide; }
    public long m_46467_() { return gameTime; }
    public abstract MinecraftServer m_7654_();

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.y() < groundHeight ? BlockState.STONE : BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    /** Top of the highest solid block in the column at or below y. */
    public double floorBelow(double x, double y, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        for (int by = (int) Math.floor(y + 1.0E-7) - 1; by >= groundHeight - 1; by--) {
            if (!m_8055_(new BlockPos(bx, by, bz)).m_60795_()) return by + 1;
        }
        return groundHeight;
    }

    /**
     * This stub adds even a duplicate and always reports true, while Minecraft's server level
     * refuses an entity whose UUID is already present.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public abstract List<? extends Player> m_6907_();

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // This stub only records the sound and ignores except, whereas Minecraft's server level
        // sends it to nearby players other than except.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, sound, source, volume, pitch);
    }
}
