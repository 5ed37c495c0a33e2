package com.lordevik.nightlord;

import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.item.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/** The host's part for tests: the mod loaded as Forge loads it, a server with one flat level. */
public final class TestWorld implements AutoCloseable {
    public static final String MOD_ID = "souls_like_bosses";
    public static final int GROUND = 64;

    public final MinecraftServer server;
    public final ServerLevel level;

    private TestWorld(List<Path> datapacks) {
        server = new MinecraftServer(datapacks);
        level = server.createLevel(GROUND);
        server.start();
    }

    /** Loads the mod (config from gameDir/config, if any) and starts a server with the data packs. */
    public static TestWorld start(Path gameDir, Path... datapacks) {
        ModLoader.load(MOD_ID, gameDir, true);
        return new TestWorld(List.of(datapacks));
    }

    /** A survival player standing on the ground at (x, z). */
    public ServerPlayer player(String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.m_7678_(x, GROUND, z, 0.0F, 0.0F);
        level.m_7967_(player);
        return player;
    }

    /** The player uses a spawn egg on the ground block at (x, z); answers the boss it spawned. */
    public NightLordEntity spawnBoss(ServerPlayer by, int x, int z) {
        by.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NIGHTLORD_SPAWN_EGG.get()));
        by.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(x, GROUND - 1, z));
        List<NightLordEntity> bosses = level.getEntities().stream()
                .filter(e -> e instanceof NightLordEntity).map(e -> (NightLordEntity) e).toList();
        return bosses.get(bosses.size() - 1);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    @Override
    public void close() {
        server.stop();
    }
}
