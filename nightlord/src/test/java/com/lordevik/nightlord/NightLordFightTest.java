/*
 * Plays whole fights against the boss on a TestWorld server. Each test places players, spawns the
 * boss with the egg through spawnBoss and advances time with tick. It then reads the boss's phase,
 * health and moveset, the sounds the level recorded and the packets gathered on each player's
 * f_8906_ connection. hit lands a blow of a chosen size, sturdy keeps players alive across long
 * fights, and sent reads packets of one type in send order. toPhaseTwo runs the phase-one kill and
 * its 280-tick cinematic for tests that must start in phase two.
 */
package com.lordevik.nightlord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordevik.nightlord.attack.AttackEffects;
import com.lordevik.nightlord.entity.ModEntities;
import com.lordevik.nightlord.entity.Moveset;
import com.lordevik.nightlord.entity.NightLordEntity;
import com.lordevik.nightlord.item.ModItems;
import com.lordevik.nightlord.sound.ModSounds;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The boss spawned with the egg, fighting players through its own goals. */
class NightLordFightTest {
    /**
     * A fresh directory per test; only the first test writes a config file, so every other boss
     * fights on default settings.
     */
    @TempDir
    Path gameDir;

    @Test
    void theSpawnEggMakesAPhaseOneSocBossWithTheConfiguredStats() throws IOException {
        // The file must exist before TestWorld.start, because the mod reads its config while start
        // loads it.
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/souls_like_bosses-common.toml"), """
                ["Mob Settings"."Night Lord Settings"]
                "Night Lord Health Multiplier" = 2.0
                "Night Lord Armor Multiplier" = 1.5
                "Night Lord Speed Multiplier" = 2.0
                """);
        try (TestWorld world = TestWorld.start(gameDir)) {
            NightLordEntity boss = world.spawnBoss(world.player("p", 0, 0), 0, 10);
            assertEquals(1, boss.getPhase());
            assertEquals(Moveset.SOC, boss.getMoveset());
            // The file's health multiplier of 2.0 doubles the 500 a default boss starts with (as
            // the last test sees), giving 1000.
            assertEquals(1000.0F, boss.m_21233_());
            assertEquals(1000.0F, boss.m_21223_());
            // 15.0 and 0.5 are what the file's armor multiplier of 1.5 and speed multiplier of 2.0
            // must lead to.
            assertEquals(15.0, boss.getAttributeValue(Attributes.f_22284_));
            assertEquals(0.5, boss.getAttributeValue(Attributes.f_22279_));
        }
    }

    @Test
    void withinTwentyFiveBlocksTheBossTargetsThePlayerAndWearsHimDown() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            // A one-element array lets the anonymous subclass below add to a total that the test
            // can read afterwards.
            float[] offered = {0.0F};
            ServerPlayer player = new ServerPlayer(world.level, "p") {
                @Override
                public boolean m_6469_(DamageSource source, float amount) {
                    // Every amount offered is summed before super decides how much of it applies,
                    // so blows that are reduced or refused still count here.
                    offered[0] += amount;
                    return super.m_6469_(source, amount);
                }
            };
            // The subclass cannot come from TestWorld.player, so it is put on the ground and added
            // to the level by hand.
            player.m_7678_(0, TestWorld.GROUND, 0, 0.0F, 0.0F);
            world.level.m_7967_(player);
            sturdy(player);
            // The boss starts 30 blocks down z, outside the 25-block reach, so no target is taken
            // during the next 5 ticks.
            NightLordEntity boss = world.spawnBoss(player, 0, 30);
            world.tick(5);
            assertNull(boss.m_5448_());
            // Moving to z 10.5 brings the player about 20 blocks from the boss's spawn point; one
            // tick is enough for the boss to take him as its target, start the music and add its
            // boss bar.
            player.m_6021_(0.5, TestWorld.GROUND, 10.5);
            world.tick(1);
            assertSame(player, boss.m_5448_());
            assertTrue(sent(player, ClientboundSoundPacket.class).stream().anyMatch(p -> p.source() == SoundSource.MUSIC));
            assertTrue(sent(player, ClientboundBossEventPacket.class).stream()
                    .anyMatch(p -> p.operation() == ClientboundBossEventPacket.Operation.ADD));

            int cuesAtBoss = 0;
            // 3600 ticks make three minutes at 20 ticks a second, the rate behind the check at
            // tick 1200 for a hit within a minute.
            for (int tick = 1; tick <= 3600; tick++) {
                // Only sounds added during this tick are examined, by slicing the level's list
                // from its size before the tick; HOSTILE sounds whose m_20275_ from the boss is
                // under 4.0 count as the boss's own cues.
                int before = world.level.sounds.size();
                world.tick(1);
                for (Level.PlayedSound sound : world.level.sounds.subList(before, world.level.sounds.size())) {
                    if (sound.source() == SoundSource.HOSTILE && boss.m_20275_(sound.x(), sound.y(), sound.z()) < 4.0) {
                        cuesAtBoss++;
                    }
                }
                if (tick == 1200) assertTrue(player.m_21223_() < player.m_21233_(), "hurt within a minute");
            }
            assertTrue(cuesAtBoss > 0);
            // taken is what the player actually lost, while offered is everything that reached
            // m_6469_.
            float taken = player.m_21233_() - player.m_21223_();
            assertTrue(taken < offered[0], "a hit within 10 ticks of the last counts only for what exceeds it");

            // One tick after a 50-damage blow, the newest boss event packet carries progress equal
            // to health over its maximum.
            hit(player, boss, 50);
            world.tick(1);
            List<ClientboundBossEventPacket> bar = sent(player, ClientboundBossEventPacket.class);
            assertEquals(boss.m_21223_() / boss.m_21233_(), bar.get(bar.size() - 1).progress());
            assertTrue(boss.m_21223_() < boss.m_21233_());
        }
    }

    @Test
    void withTwoPlayersWithinFiftyBlocksTheTargetChangesBetweenThem() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer a = sturdy(world.player("a", 0, 0));
            ServerPlayer b = sturdy(world.player("b", 6, 0));
            // At (3, 12) the boss stands equally far from a at (0, 0) and b at (6, 0), about 12.4
            // blocks, so neither starts closer; over 3000 ticks both must be targeted and nobody
            // else.
            NightLordEntity boss = world.spawnBoss(a, 3, 12);
            Set<Entity> targets = new HashSet<>();
            for (int tick = 0; tick < 3000; tick++) {
                world.tick(1);
                if (boss.m_5448_() != null) targets.add(boss.m_5448_());
            }
            assertEquals(Set.of(a, b), targets);
        }
    }

    @Test
    void aLethalBlowInPhaseOneRunsTheCinematicIntoPhaseTwo() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer near = sturdy(world.player("near", 0, 0));
            // far stands 66 blocks from a boss spawned at z 6, beyond the reach of the effect but
            // not of the title.
            ServerPlayer far = world.player("far", 0, -60);
            NightLordEntity boss = world.spawnBoss(near, 0, 6);
            world.tick(2);
            // A 1000 blow would kill a 500-health boss, yet in phase one it stops at 1 health and
            // starts the phase change; while that lasts a second blow is refused and health stays
            // at 1.
            assertTrue(hit(near, boss, 1000));
            assertEquals(1.0F, boss.m_21223_());
            assertTrue(boss.isPhaseChanging());
            assertFalse(hit(near, boss, 1000));
            assertEquals(1.0F, boss.m_21223_());
            // A boss created fresh and loaded from the saved tag shows that the pending change
            // survives the round trip.
            NightLordEntity reloaded = ModEntities.NIGHT_LORD.get().create(world.level);
            reloaded.load(boss.saveWithoutId(new CompoundTag()));
            assertTrue(reloaded.isPhaseChanging(), "a save keeps the pending phase change");

            // By 100 of the cinematic's 280 ticks the near player carries f_216964_ and the far
            // one does not; after the other 180 the far player has a title and the near one the
            // phase-two music.
            world.tick(100);
            assertNotNull(near.getEffect(MobEffects.f_216964_));
            assertNull(far.getEffect(MobEffects.f_216964_));
            world.tick(180);
            assertFalse(sent(far, ClientboundSetTitleTextPacket.class).isEmpty());
            assertTrue(sent(near, ClientboundSoundPacket.class).stream()
                    .anyMatch(p -> p.sound().value().equals(ModSounds.get("slb.nl.music.2"))));
            assertEquals(2, boss.getPhase());
            // Entering phase two restores health to the maximum and clears the phase change flag.
            assertEquals(boss.m_21233_(), boss.m_21223_());
            assertFalse(boss.isPhaseChanging());
        }
    }

    @Test
    void inPhaseTwoTheBossDiesAndEightyTicksLaterAnnouncesItAndDropsTheGreatsword() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = sturdy(world.player("p", 0, 0));
            NightLordEntity boss = world.spawnBoss(player, 0, 6);
            toPhaseTwo(world, player, boss);
            // After the phase change a 1000 blow kills, where in phase one it stopped at 1 health.
            assertTrue(hit(player, boss, 1000));
            assertTrue(boss.m_21224_());
            // The body stays in the level for 79 ticks after death and is gone at the 80th, when
            // the title and the greatsword drop follow.
            world.tick(79);
            assertTrue(world.level.getEntities().contains(boss));
            world.tick(1);
            assertFalse(world.level.getEntities().contains(boss));
            assertTrue(sent(player, ClientboundSetTitleTextPacket.class).stream()
                    .anyMatch(p -> p.text().getString().equals("NIGHTLORD SLAIN")));
            ItemStack sword = world.level.getEntities().stream()
                    .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                    .filter(s -> s.getItem() == ModItems.DARK_MOON_GREATSWORD.get()).findFirst().orElseThrow();
            assertEquals(3, sword.getEnchantmentLevel(Enchantments.f_44986_));
            assertEquals(5, sword.getEnchantmentLevel(Enchantments.f_44977_));
            assertEquals(1, sword.getEnchantmentLevel(Enchantments.f_44962_));
            assertTrue(sword.getTag().m_128471_("Unbreakable"));
        }
    }

    @Test
    void withoutATargetADamagedPhaseTwoBossHealsAndReturnsToPhaseOne() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = sturdy(world.player("p", 0, 0));
            NightLordEntity boss = world.spawnBoss(player, 0, 6);
            toPhaseTwo(world, player, boss);
            hit(player, boss, 100);
            // In creative the player stops being a target; for 200 ticks the boss keeps phase two
            // and the 100 damage, and 150 ticks later it is back in phase one at full health.
            player.setGameMode(GameType.CREATIVE);
            world.tick(200);
            assertEquals(2, boss.getPhase());
            assertEquals(400.0F, boss.m_21223_());
            world.tick(150);
            assertEquals(1, boss.getPhase());
            assertEquals(boss.m_21233_(), boss.m_21223_());
        }
    }

    @Test
    void aSavedPhaseTwoAwBossLoadsBackWithItsPhaseMovesetAndPhaseChangeFlag() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = sturdy(world.player("p", 0, 0));
            NightLordEntity boss = world.spawnBoss(player, 0, 6);
            toPhaseTwo(world, player, boss);
            // A spawned boss has SOC, as the first test shows, so setting AW gives the load a
            // moveset it must really carry.
            boss.setMoveset(Moveset.AW);
            NightLordEntity loaded = ModEntities.NIGHT_LORD.get().create(world.level);
            loaded.load(boss.saveWithoutId(new CompoundTag()));
            assertEquals(2, loaded.getPhase());
            assertEquals(Moveset.AW, loaded.getMoveset());
            // The flag is read back from a second save under NLPhaseChangeDone, the key the save
            // writes it to.
            assertTrue(loaded.saveWithoutId(new CompoundTag()).m_128471_("NLPhaseChangeDone"));
        }
    }

    @Test
    void theExactLeapLandsOnItsTarget() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = world.player("p", 0, 0);
            player.setGameMode(GameType.CREATIVE);
            NightLordEntity boss = world.spawnBoss(player, 0, 12);
            world.tick(2);
            // A 29-tick leap is checked after exactly 29 ticks, when the boss must stand within
            // 0.01 blocks of the player's position.
            AttackEffects.leapTowardTargetExact(boss, player, 29, 1.0);
            world.tick(29);
            assertEquals(0.0, boss.m_20182_().m_82554_(player.m_20182_()), 0.01);
        }
    }

    @Test
    void theBossHalvesDamageNotFromAPlayerTakesNoKnockbackOrFallDamageAndOnlyBypassDamageDuringThePhaseChange() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            ServerPlayer player = world.player("p", 0, 0);
            player.setGameMode(GameType.CREATIVE);
            NightLordEntity boss = world.spawnBoss(player, 0, 3);
            // Lifted 10 blocks above the ground, the boss gets 40 ticks to fall and land, and
            // health stays at the 500 it spawned with.
            boss.m_6021_(0.5, TestWorld.GROUND + 10, 3.5);
            world.tick(40);
            assertTrue(boss.m_20096_());
            assertEquals(500.0F, boss.m_21223_(), "no fall damage");

            // A player's 10 takes off the full 10, 500 to 490, and leaves no sideways motion.
            assertTrue(hit(player, boss, 10));
            assertEquals(490.0F, boss.m_21223_());
            assertEquals(0.0, boss.m_20184_().f_82479_, "no knockback");
            assertEquals(0.0, boss.m_20184_().f_82481_, "no knockback");
            // 20 ticks pass before each further blow, so the previous hit's 10-tick window no
            // longer cuts the next one.
            world.tick(20);
            // Fall damage of 10, not from a player, is halved: 490 less 5 is 485.
            assertTrue(boss.m_6469_(DamageSources.INSTANCE.fall(), 10.0F));
            assertEquals(485.0F, boss.m_21223_(), "halved");

            hit(player, boss, 1000);
            world.tick(20);
            assertTrue(boss.isPhaseChanging());
            assertFalse(boss.m_6469_(DamageSources.INSTANCE.fall(), 10.0F));
            // genericKill gets through the phase change at full strength: from the 1.0 the change
            // holds, 0.5 leaves 0.5, where halving would have left 0.75.
            assertTrue(boss.m_6469_(DamageSources.INSTANCE.genericKill(), 0.5F));
            assertEquals(0.5F, boss.m_21223_());
        }
    }

    /** The player lands a lethal blow in phase 1 and the cinematic plays out. */
    private static void toPhaseTwo(TestWorld world, ServerPlayer player, NightLordEntity boss) {
        world.tick(2);
        hit(player, boss, 1000);
        // 280 ticks is the full cinematic, the 100 plus 180 the phase-change test waits.
        world.tick(280);
        assertEquals(2, boss.getPhase());
    }

    /** Enough health to last the fight. */
    private static ServerPlayer sturdy(ServerPlayer player) {
        // The attribute's base is raised first, and health is then set to the same 10000.
        player.m_21051_(Attributes.f_22276_).m_22100_(10000.0);
        player.m_21153_(10000.0F);
        return player;
    }

    private static boolean hit(ServerPlayer player, NightLordEntity boss, double damage) {
        // The attacker's f_22281_ base becomes the damage wanted, so one attack deals that amount,
        // as the 500 to 490 check shows; attack's result tells callers whether the blow was taken,
        // which is false during a phase change.
        player.m_21051_(Attributes.f_22281_).m_22100_(damage);
        return player.attack(boss);
    }

    private static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        // Packets come back in the order they were recorded, so the last element is the newest, as
        // the boss bar check relies on.
        return player.f_8906_.sent.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
