/*
 * Checks that blocks near a registered Tree of Light structure resist survival players while
 * creative players pass. destroyBlock is refused by the block's position and startDestroyBlock by
 * where the player stands. placeTree adds a structure start spanning x and z 0 to 10 and, when
 * asked, first registers the structure under the mod's tree_of_light id; an unregistered start
 * protects nothing.
 */
package com.lordevik.nightlord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeOfLightProtectionTest {
    @TempDir
    Path gameDir;

    /** Places a start of a structure over x and z 0..10; registers it as the Tree of Light when asked. */
    private static void placeTree(TestWorld world, boolean registered) {
        Structure tree = new Structure();
        if (registered) {
            world.level.m_9598_().m_175515_(Registries.f_256944_)
                    .register(new ResourceLocation(TestWorld.MOD_ID, "tree_of_light"), tree);
        }
        // The box spans y 0 to 100, so the ground blocks at y 63 used below lie inside it.
        world.level.m_215010_().addStart(tree, new BoundingBox(0, 0, 0, 10, 100, 10));
    }

    @Test
    void survivalPlayersCannotBreakBlocksNearTheTree() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            placeTree(world, true);
            ServerPlayer survivor = world.player("survivor", 50, 50);
            // Both players stand at (50, 50), well away from the box, so any refusal comes from
            // the block's position.
            ServerPlayer builder = world.player("builder", 50, 50);
            builder.setGameMode(GameType.CREATIVE);
            BlockPos inside = new BlockPos(5, 63, 5);

            assertFalse(survivor.destroyBlock(inside));
            assertEquals(BlockState.STONE, world.level.m_8055_(inside));
            // 24 blocks off on both axes, in opposite directions: one sample point falls inside.
            assertFalse(survivor.destroyBlock(new BlockPos(29, 63, -19)));
            BlockPos far = new BlockPos(40, 63, 5);
            // x 40 is 30 blocks past the box's edge at 10, far enough for the block to break and
            // turn to air.
            assertTrue(survivor.destroyBlock(far));
            assertEquals(BlockState.AIR, world.level.m_8055_(far));
            assertTrue(builder.destroyBlock(inside));
            assertEquals(BlockState.AIR, world.level.m_8055_(inside));
        }
        // A second world on the same game directory, with the start left unregistered, lets even a
        // survivor standing on the tree break its block.
        try (TestWorld world = TestWorld.start(gameDir)) {
            placeTree(world, false);
            assertTrue(world.player("survivor", 5, 5).destroyBlock(new BlockPos(5, 63, 5)));
        }
    }

    @Test
    void survivalPlayersNearTheTreeCannotStartDigging() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            placeTree(world, true);
            ServerPlayer survivor = world.player("survivor", 5, 5);
            ServerPlayer builder = world.player("builder", 5, 5);
            builder.setGameMode(GameType.CREATIVE);
            ServerPlayer stranger = world.player("stranger", 60, 5);
            world.tick(20);
            BlockPos block = new BlockPos(5, 63, 5);

            assertFalse(survivor.startDestroyBlock(block));
            assertTrue(builder.startDestroyBlock(block));
            // The stranger at x 60 may start digging the same block inside the box, so this check
            // goes by where the player stands.
            assertTrue(stranger.startDestroyBlock(block));

            // Once the survivor walks to x 60 and 20 ticks pass, digging the same block is
            // allowed.
            survivor.m_7678_(60, TestWorld.GROUND, 5, 0, 0);
            world.tick(20);
            assertTrue(survivor.startDestroyBlock(block));
        }
    }
}
