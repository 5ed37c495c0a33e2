/*
 * Starts a TestWorld with a data pack holding a nightlord_tuning JSON file and checks that its
 * per-attack numbers override what the attacks report. A reload after deleting the file must
 * restore them. It also checks what is logged for a value that is not a number and for an id no
 * attack has.
 */
package com.lordevik.nightlord.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordevik.nightlord.TestWorld;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttackTuningTest {

    private static Attack attack(String id) {
        return NightLordAttacks.ALL.stream().filter(a -> a.id().equals(id)).findFirst().orElseThrow();
    }

    /** Writes the tuning file into the data pack folder dir/pack. */
    private static Path tuningFile(Path dir, String json) throws IOException {
        // dir/pack is the folder passed to TestWorld.start as a data pack, so the file sits under
        // its data/souls_like_bosses/nightlord_tuning path.
        Path file = dir.resolve("pack/data/souls_like_bosses/nightlord_tuning/test.json");
        Files.createDirectories(file.getParent());
        return Files.writeString(file, json);
    }

    @Test
    void aDataPackTunesAttacksOnStartAndAReloadWithoutItRestoresThem(@TempDir Path dir) throws IOException {
        Path file = tuningFile(dir, "{\"soc_light\": {\"cooldown\": 1, \"damage\": 20}, \"soc_gael\": {\"reach\": 8}}");
        try (TestWorld world = TestWorld.start(dir, dir.resolve("pack"))) {
            Attack light = attack("soc_light");
            assertEquals(1.0, light.cooldownSeconds());
            DamageWindow lightWindow = light.damageWindows().get(0);
            assertEquals(20.0, lightWindow.damage());
            // Reach was not in the file and stays at 3.0, so each field is tuned on its own.
            assertEquals(3.0, lightWindow.reach());
            DamageWindow gaelWindow = attack("soc_gael").damageWindows().get(0);
            assertEquals(8.0, gaelWindow.reach());
            assertTrue(gaelWindow.radial());

            Files.delete(file);
            world.server.reload();
            // The same Attack object read before the reload now answers 12 and 6, so its values
            // follow the current tuning rather than a copy taken at start.
            assertEquals(12.0, light.cooldownSeconds());
            assertEquals(6.0, light.damageWindows().get(0).damage());
            assertEquals(5.0, attack("soc_gael").damageWindows().get(0).reach());
        }
    }

    @Test
    void aNonNumberIsIgnoredAndAnUnknownIdIsReported(@TempDir Path dir) throws IOException {
        tuningFile(dir, "{\"soc_heavy\": {\"cooldown\": \"soon\", \"damage\": 15}, \"old_attack\": {\"cooldown\": 3}}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try (TestWorld world = TestWorld.start(dir, dir.resolve("pack"))) {
            Attack heavy = attack("soc_heavy");
            // "soon" is skipped and the cooldown keeps its default of 12, while damage in the same
            // entry still takes 15.
            assertEquals(12.0, heavy.cooldownSeconds());
            assertEquals(15.0, heavy.damageWindows().get(0).damage());
            // The unknown id's value is still kept and answered, 3 rather than the fallback 0.
            assertEquals(3.0, AttackTuning.get("old_attack", "cooldown", 0));
        } finally {
            System.setErr(err);
        }
        // The log is read only after the world has closed and stderr is restored, so it holds
        // everything printed from load to shutdown.
        assertTrue(log.toString().contains("'soc_heavy' -> 'cooldown' is not a number"), log.toString());
        assertTrue(log.toString().contains("no longer exist - the file is probably from an older version: [old_attack]"));
    }
}
