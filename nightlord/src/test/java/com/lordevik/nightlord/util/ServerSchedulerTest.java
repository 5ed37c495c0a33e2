package com.lordevik.nightlord.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lordevik.nightlord.TestWorld;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tasks run on their tick of the level's game time; a stopping server drops the rest. */
class ServerSchedulerTest {
    @Test
    void tasksRunOnTheirTickAndTheStoppingServerDropsThePendingOnes(@TempDir Path gameDir) {
        try (TestWorld world = TestWorld.start(gameDir)) {
            List<String> ran = new ArrayList<>();
            world.tick(4);
            ServerScheduler.schedule(world.level, 3, () -> ran.add("due"));
            ServerScheduler.schedule(world.level, 6, () -> ran.add("pending"));
            world.tick(2);
            assertEquals(List.of(), ran);
            world.tick(1);
            assertEquals(List.of("due"), ran);

            // What the server posts as it stops, while this level still has its server.
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(world.server));
            world.tick(5);
            assertEquals(List.of("due"), ran);
        }
    }
}
