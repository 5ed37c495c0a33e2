/*
 * Loads the mod through ModLoader into a fresh temporary game directory and checks what the load
 * leaves behind. It looks at the mod's own entries in the entity type, item, f_279569_ and sound
 * event registries, at default attributes and renderers for its entities, and at the roster check
 * line in the log. A second test writes the common config file before loading and reads
 * NightLordConfig back. It then deletes the file and loads again to see the defaults return.
 */
package com.lordevik.nightlord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.entity.ModEntities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod joins the game through the loader, as Forge loads it. */
class ModLoadingTest {
    /**
     * JUnit supplies a new empty directory per test, so a config file written in one test never
     * reaches another; the mod looks for its config in the config folder beneath it.
     */
    @TempDir Path gameDir;

    /**
     * Keeps only ids in the mod's namespace and returns their paths in the order keySet yields
     * them, so the list assertions below also pin that order.
     */
    private static List<String> ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(TestWorld.MOD_ID))
                .map(id -> id.getPath()).toList();
    }

    @Test
    void loadingRegistersTheModAndTheRosterCheckPasses() {
        // slf4j-simple writes to System.err, looked up at each line.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush pushes each printed line into the buffer, so the assertion at the end sees
        // everything logged during the load.
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.load(TestWorld.MOD_ID, gameDir, true);
        } finally {
            // Restored in finally so a failing load does not leave later tests writing into the
            // buffer.
            System.setErr(err);
        }

        assertEquals(List.of("nightlord", "visual_effect"), ours(ForgeRegistries.ENTITY_TYPES));
        assertEquals(List.of("dark_moon_greatsword", "nightlord_spawn_egg", "mod_logo"), ours(ForgeRegistries.ITEMS));
        assertEquals(List.of("main"), ours(Registry.of(Registries.f_279569_)));
        // There are too many sound events to list, so only their count is pinned.
        assertEquals(71, ours(ForgeRegistries.SOUND_EVENTS).size());
        assertNotNull(DefaultAttributes.get(ModEntities.NIGHT_LORD.get()));
        assertTrue(EntityRenderers.has(ModEntities.NIGHT_LORD.get()));
        assertTrue(EntityRenderers.has(ModEntities.VISUAL_EFFECT.get()));
        // The captured log doubles as the failure message, so a missing line shows what was
        // printed instead.
        assertTrue(log.toString().contains("[NightLord] Roster check passed"), log.toString());
    }

    @Test
    void configFileValuesReachTheModClampedAndDefaultsHoldWithoutIt() throws IOException {
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("souls_like_bosses-common.toml");
        Files.writeString(file, """
                ["Mob Settings"."Night Lord Settings"]
                "Night Lord Health Multiplier" = 2.0
                "Night Lord Armor Multiplier" = 1.5
                "Night Lord Attacks Per Combo" = 3

                ["Item Settings"."Dark Moon Greatsword Settings"]
                "Dark Moon Greatsword Charges" = 2
                "Dark Moon Greatsword Cooldown" = 99999
                """);
        ModLoader.load(TestWorld.MOD_ID, gameDir, true);
        assertEquals(2.0, NightLordConfig.HEALTH_MULTIPLIER.get());
        assertEquals(1.5, NightLordConfig.ARMOR_MULTIPLIER.get());
        assertEquals(3, NightLordConfig.ATTACKS_PER_COMBO.get());
        assertEquals(2, NightLordConfig.SWORD_CHARGES.get());
        // 99999 lies above the allowed range and is clamped to 3600, its upper bound, while
        // in-range values such as 2 charges pass unchanged.
        assertEquals(3600, NightLordConfig.SWORD_COOLDOWN_SECONDS.get());
        // Absent from the file, the damage multiplier keeps its default.
        assertEquals(1.0, NightLordConfig.DAMAGE_MULTIPLIER.get());

        Files.delete(file);
        // Loading again without the file resets every checked value to its default instead of
        // keeping the 2.0, 1.5, 3, 2 and 3600 read before.
        ModLoader.load(TestWorld.MOD_ID, gameDir, true);
        assertEquals(1.0, NightLordConfig.HEALTH_MULTIPLIER.get());
        assertEquals(1.0, NightLordConfig.ARMOR_MULTIPLIER.get());
        assertEquals(5, NightLordConfig.ATTACKS_PER_COMBO.get());
        assertEquals(3, NightLordConfig.SWORD_CHARGES.get());
        assertEquals(120, NightLordConfig.SWORD_COOLDOWN_SECONDS.get());
    }
}
