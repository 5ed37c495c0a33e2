/*
 * Runs the Dark Moon Greatsword on a live TestWorld server, with a survival player using it
 * through useItem. Most tests start from the default config; startWithSwordSettings writes a
 * common TOML file into the game directory before the server starts, so its values take effect.
 * The tests cover the waves a right-click sends and what they do to players and the boss, the
 * charge and cooldown cycle, a charge limit lowered below the count already stored on a stack, the
 * tooltip text, and the main-hand values taken from the config. Time moves only through
 * world.tick, so every cooldown and particle count is exact.
 */
package com.lordevik.nightlord.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordevik.nightlord.TestWorld;
import com.lordevik.nightlord.entity.NightLordEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel.SentParticles;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Dark Moon Greatsword in a player's hand on a running server. */
class DarkMoonGreatswordTest {
    /**
     * Each test gets its own directory, so a config written by one test never reaches another.
     */
    @TempDir Path gameDir;

    private TestWorld startWithSwordSettings(String settings) throws IOException {
        // The file must exist before TestWorld.start, because the settings are read when the
        // server starts; each line of settings lands under the greatsword section header, and
        // createDirectories also makes the config folder when it is missing.
        Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("souls_like_bosses-common.toml"),
                "[\"Item Settings\".\"Dark Moon Greatsword Settings\"]\n" + settings);
        return TestWorld.start(gameDir);
    }

    /** A survival player at the origin facing +z, the greatsword in the main hand. */
    private static ServerPlayer swordsman(TestWorld world) {
        ServerPlayer player = world.player("swordsman", 0.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_MOON_GREATSWORD.get()));
        return player;
    }

    private static InteractionResult use(ServerPlayer player) {
        // Only the result is kept; the tests expect CONSUME for a use that fires and FAIL for one
        // refused during a cooldown.
        return player.useItem(InteractionHand.MAIN_HAND).result();
    }

    @Test
    void rightClickSendsElementWavesOverTheNextTicksThatHurtMobsButNoPlayer() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = world.player("swordsman", 0.5, 0.5);
            NightLordEntity boss = world.spawnBoss(player, 0, 10);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_MOON_GREATSWORD.get()));

            use(player);
            // One tick after the use, the count of all particle packets sent so far is taken, then
            // twenty more ticks let the waves finish.
            world.tick(1);
            int firstTickParticles = world.level.particles.size();
            world.tick(20);
            // Wave packets are the ones with a count of 34; bursts with any other count are left
            // out of the checks below.
            List<SentParticles> waves = world.level.particles.stream().filter(p -> p.count() == 34).toList();
            // Fewer packets exist after the first tick than wave packets after 21 ticks, so the
            // waves are still being sent on later ticks.
            assertTrue(firstTickParticles > 0 && firstTickParticles < waves.size());
            // Each wave packet's bearing from the caster, atan2(dx, dz) in whole degrees, must
            // take five distinct values; a packet straight ahead at (0.5, 10.5) gives atan2(0,
            // 10), which is 0 degrees.
            assertEquals(5, waves.stream()
                    .map(p -> Math.round(Math.toDegrees(Math.atan2(p.x() - 0.5, p.z() - 0.5)))).distinct().count());
            // The farthest wave packet must lie 40 blocks from the caster, give or take 1.5.
            assertEquals(40.0, waves.stream().mapToDouble(p -> Math.hypot(p.x() - 0.5, p.z() - 0.5)).max()
                    .orElseThrow(), 1.5);

            // The caster stands in every lane; the boss ten blocks ahead in the middle one.
            assertEquals(20.0F, player.m_21223_());
            // Over all 21 ticks the boss is expected to lose 7 in total from 500.
            assertEquals(500.0F - 7.0F, boss.m_21223_());
            // The wave's particles show its element: flame burns, green dust poisons, grey dust slows.
            ParticleOptions element = waves.get(0).type();
            assertEquals(element == ParticleTypes.f_123744_, boss.getRemainingFireTicks() > 0);
            // Dust whose second colour component is exactly 1.0 and dust where it is below 1.0 can
            // never both match, so at most one of these two effects is expected.
            assertEquals(element instanceof DustParticleOptions d && d.color().y() == 1.0F,
                    boss.getEffect(MobEffects.f_19614_) != null);
            assertEquals(element instanceof DustParticleOptions d && d.color().y() < 1.0F,
                    boss.getEffect(MobEffects.f_19597_) != null);
        }
    }

    @Test
    void eachUseSpendsAChargeAndTheLastStartsTheLongCooldown() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = swordsman(world);
            Item sword = ModItems.DARK_MOON_GREATSWORD.get();
            ItemCooldowns cooldowns = player.m_36335_();
            // The first charge fires and starts a short cooldown of 10 ticks between charges.
            assertEquals(InteractionResult.CONSUME, use(player));
            assertEquals(10, cooldowns.remaining(sword));
            // Within those 10 ticks the use is refused.
            assertEquals(InteractionResult.FAIL, use(player));
            world.tick(10);
            assertEquals(InteractionResult.CONSUME, use(player));
            assertEquals(10, cooldowns.remaining(sword));
            world.tick(10);
            assertEquals(InteractionResult.CONSUME, use(player));
            // The third use spends the last charge and starts the long cooldown: 120 seconds at 20
            // ticks a second is 2400 ticks.
            assertEquals(120 * 20, cooldowns.remaining(sword));

            // A use during the cooldown fires nothing and leaves the cooldown running.
            world.tick(20);
            int sent = world.level.particles.size();
            assertEquals(InteractionResult.FAIL, use(player));
            world.tick(20);
            assertEquals(sent, world.level.particles.size());
            // 2400 - 40 = 2360 remain after 40 ticks, so the refused use at tick 20 did not
            // restart the cooldown.
            assertEquals(120 * 20 - 40, cooldowns.remaining(sword));

            // The last charge started the count over.
            world.tick(120 * 20 - 40);
            assertEquals(InteractionResult.CONSUME, use(player));
            // After the long cooldown a fresh cycle begins, with the short 10-tick gap again.
            assertEquals(10, cooldowns.remaining(sword));
        }
    }

    @Test
    void chargesLoweredBelowTheCountOnTheStackEndTheCycleOnTheNextUse() throws IOException {
        // Only the charge limit is set, to 1; all other settings keep their defaults.
        try (TestWorld world = startWithSwordSettings("\"Dark Moon Greatsword Charges\" = 1\n")) {
            ServerPlayer player = swordsman(world);
            ItemStack sword = player.m_21120_(InteractionHand.MAIN_HAND);
            // Two of three charges spent before the config was lowered.
            sword.m_41784_().m_128405_("DarkMoonCharges", 2);

            // With 2 spent and a limit of 1, the use still fires, then resets the stored count to
            // 0 and starts the full 2400-tick cooldown.
            assertEquals(InteractionResult.CONSUME, use(player));
            assertEquals(0, sword.m_41784_().m_128451_("DarkMoonCharges"));
            assertEquals(120 * 20, player.m_36335_().remaining(sword.getItem()));
        }
    }

    @Test
    void tooltipShowsTheLoreTheAbilityAndTheChargesLeft() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = swordsman(world);
            ItemStack sword = player.m_21120_(InteractionHand.MAIN_HAND);
            // One use is spent first so the tooltip shows 2 of 3 charges left.
            use(player);

            List<Component> lines = new ArrayList<>();
            sword.getItem().m_7373_(sword, world.level, lines, TooltipFlag.NORMAL);
            List<String> text = lines.stream().map(Component::getString).toList();
            // Seven lines are expected: four of lore, checked only at the start of the first and
            // last, then a blank line, the ability and the charges.
            assertEquals(7, text.size());
            assertTrue(text.get(0).startsWith("The country lay in ruin."));
            assertTrue(text.get(3).startsWith("It was the dead of night"));
            assertEquals("", text.get(4));
            assertEquals("Right-click: send waves of moonlight across the ground", text.get(5));
            assertEquals("Charges: 2 of 3, then a 120 second cooldown", text.get(6));
        }
    }

    @Test
    void mainHandDamageAndSpeedAndDurabilityComeFromTheConfig() throws IOException {
        // The text block gives two TOML key = value lines for the greatsword section, damage 20.0
        // and durability 500.
        try (TestWorld world = startWithSwordSettings("""
                "Dark Moon Greatsword Damage" = 20.0
                "Dark Moon Greatsword Durability" = 500
                """)) {
            ServerPlayer player = swordsman(world);
            ItemStack sword = player.m_21120_(InteractionHand.MAIN_HAND);
            assertEquals(20.0, player.attributeWithMainHand(Attributes.f_22281_));
            // The tolerance covers doubles such as 4.0 - 2.8, which is not exactly 1.2.
            assertEquals(4.0 - 2.8, player.attributeWithMainHand(Attributes.f_22283_), 1e-6);
            // The 500 matches the durability written to the config.
            assertEquals(500, sword.getItem().getMaxDamage(sword));
        }
    }
}
