// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Player getEntity() { return player; }
    public BlockPos getPos() { return pos; }

    /** A player starts digging a block. */
    public static class LeftClickBlock extends PlayerInteractEvent {
        private Result useBlock = Result.DEFAULT;

        public LeftClickBlock(Player player, BlockPos pos) { super(player, pos); }

        public void setUseBlock(Result result) { this.useBlock = result; }
    }
}
