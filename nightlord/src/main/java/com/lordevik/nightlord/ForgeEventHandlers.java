package com.lordevik.nightlord;

import com.lordevik.nightlord.attack.AttackTuning;
import com.lordevik.nightlord.util.ServerScheduler;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Registered on the FORGE bus because reload, server tick, server stop, block break and click
 * events are posted there, not on the mod bus.
 */
@Mod.EventBusSubscriber(modid = "souls_like_bosses", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEventHandlers {

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // Adding the loader here makes attack tuning reload together with data packs, including on
        // /reload.
        event.addListener(new AttackTuning.Loader());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire at START and END of each tick; filtering to END advances the
        // scheduler once per tick.
        if (event.phase == TickEvent.Phase.END) {
            ServerScheduler.tick();
        }
    }

    /**
     * Blocks near the Tree of Light are protected from non-creative players.
     * PROTECTED_MARGIN widens the check beyond the structure's own bounds.
     */
    private static final ResourceKey<Structure> TREE_OF_LIGHT =
            ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("souls_like_bosses", "tree_of_light"));

    private static final int PROTECTED_MARGIN = 24;

    private static final Set<UUID> inProtectedArea = new HashSet<>();

    private static int zoneTimer;

    /** Once a second, records which players stand near the Tree of Light. */
    @SubscribeEvent
    public static void onZoneTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // At 20 ticks per second this rescans about once a second. A single counter serves every
        // level, so all levels are scanned in the same pass.
        if (++zoneTimer < 20) return;
        zoneTimer = 0;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // The set is rebuilt from scratch, so a player who walks away drops out on the next pass.
        // A player who has just arrived is missing from it for up to a second.
        inProtectedArea.clear();
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (nearStructure(level, player.m_20183_())) {
                    inProtectedArea.add(player.m_20148_());
                }
            }
        }
    }

    /* Non-creative players may not break blocks near the structure. */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_7500_()) return;

        // This tests the broken block's own position on the spot and does not read the cached set,
        // so it is never a second behind.
        if (event.getLevel() instanceof ServerLevel level && nearStructure(level, event.getPos())) {
            event.setCanceled(true);
        }
    }

    /** Stops non-creative players in the protected area from starting to dig. */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || player.m_7500_()) return;
        // This tests the cached set, keyed by where the player stands rather than by the clicked
        // block, so it can lag by up to one scan.
        if (!inProtectedArea.contains(player.m_20148_())) return;

        event.setUseBlock(Event.Result.DENY);
        event.setCanceled(true);
    }

    private static boolean nearStructure(ServerLevel level, BlockPos pos) {
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_6246_(TREE_OF_LIGHT);
        // If the structure is not in the registry, nothing is protected.
        if (structure == null) return false;
        // Sample a 3x3 grid of points PROTECTED_MARGIN apart so the check
        // reaches past the position itself.
        for (int dx = -PROTECTED_MARGIN; dx <= PROTECTED_MARGIN; dx += PROTECTED_MARGIN) {
            for (int dz = -PROTECTED_MARGIN; dz <= PROTECTED_MARGIN; dz += PROTECTED_MARGIN) {
                // The offsets are -24, 0 and 24 on X and Z only, giving nine sample points at the
                // same height as pos.
                if (level.m_215010_().m_220494_(pos.m_7918_(dx, 0, dz), structure).m_73603_()) {
                    return true;
                }
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Drops queued work so nothing scheduled for this server runs after it stops.
        // Scheduled tasks live in static state, so they are dropped here to keep them from
        // carrying into the next server started in the same process.
        ServerScheduler.clear();
    }
}
