package example;

import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.item.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/**
 * The host's part, as the game does it: loads the mod (config from ./config), starts a server with
 * one flat level (data packs from ./datapacks), puts a survival player on the ground, spawns the
 * Night Lord with the spawn egg ten blocks away and runs the server for the given number of ticks.
 */
public final class RunServer {
    private static final int GROUND = 64;

    public static void main(String[] args) throws IOException {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 600;
        ModLoader.load("souls_like_bosses", Path.of("."), false);

        MinecraftServer server = new MinecraftServer(datapacks(Path.of("datapacks")));
        ServerLevel level = server.createLevel(GROUND);
        server.start();

        ServerPlayer player = new ServerPlayer(level, "Player");
        player.m_7678_(0.5, GROUND, 0.5, 0.0F, 0.0F);
        level.m_7967_(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NIGHTLORD_SPAWN_EGG.get()));
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, GROUND - 1, 10));
        NightLordEntity boss = level.m_45976_(NightLordEntity.class, player.m_20191_().m_82400_(20)).get(0);

        for (int t = 1; t <= ticks; t++) {
            server.tick();
            if (t % 100 == 0 || t == ticks) {
                System.out.printf("tick %d: boss phase %d, %s, health %.1f/%.1f, clip '%s'; player health %.1f%n", t,
                        boss.getPhase(), boss.getMoveset(), boss.m_21223_(), boss.m_21233_(),
                        boss.currentAnimationName(), player.m_21223_());
            }
        }
        Map<String, Integer> packets = new TreeMap<>();
        player.f_8906_.sent.forEach(p -> packets.merge(p.getClass().getSimpleName(), 1, Integer::sum));
        System.out.println("boss target: " + boss.m_5448_());
        System.out.println("packets the player received: " + packets);
        System.out.println("sounds played in the level: " + level.sounds.size());
        server.stop();
    }

    /** Each folder in ./datapacks is a data pack. */
    private static List<Path> datapacks(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> packs = Files.list(dir)) {
            return packs.filter(Files::isDirectory).sorted().toList();
        }
    }
}
