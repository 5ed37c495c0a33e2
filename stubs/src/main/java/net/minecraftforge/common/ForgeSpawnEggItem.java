// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** A spawn egg whose entity type is resolved when it is used. */
public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int backgroundColor;
    private final int highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor,
            int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public EntityType<? extends Mob> getType() { return type.get(); }

    /** Tint of layer 0 (base) or 1 (spots). */
    public int m_43211_(int tintIndex) { return tintIndex == 0 ? backgroundColor : highlightColor; }

    /** Spawns the entity on top of the clicked block. */
    @Override
    public boolean useOn(ServerLevel level, Player player, InteractionHand hand, BlockPos pos) {
        Mob mob = getType().create(level);
        mob.m_7678_(pos.x() + 0.5, pos.y() + 1, pos.z() + 0.5, 0.0F, 0.0F);
        mob.m_6518_(level, level.getCurrentDifficultyAt(pos), MobSpawnType.SPAWN_EGG, null, null);
        return level.m_7967_(mob);
    }
}
