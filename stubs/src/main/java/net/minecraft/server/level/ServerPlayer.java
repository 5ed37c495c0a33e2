// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/** A connected player: a game mode, a connection that records packets, and what it can do. */
public class ServerPlayer extends Player {
    static {
        DefaultAttributes.put(EntityType.PLAYER, createAttributes().m_22265_());
    }

    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final String name;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    public String getName() { return name; }
    public void setGameMode(GameType mode) { this.gameMode = mode; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** Right-click with the item in the hand. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        return m_21120_(hand).getItem().m_7203_(m_9236_(), this, hand);
    }

    /** Right-click on a block with the item in the hand. */
    public boolean useItemOn(InteractionHand hand, BlockPos pos) {
        return m_21120_(hand).getItem().useOn((ServerLevel) m_9236_(), this, hand, pos);
    }

    /** Starts digging a block: false when a handler cancelled it. */
    public boolean startDestroyBlock(BlockPos pos) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos));
    }

    /** Breaks a block unless a handler cancels it; true when it broke. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = (ServerLevel) m_9236_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, this))) return false;
        level.setBlock(pos, BlockState.AIR);
        return true;
    }

    @Override public String toString() { return "ServerPlayer[" + name + "]"; }
}
