/*
 * Starts a TestWorld in a fresh game directory and checks the mod's creative tab as registered:
 * its title, its icon and the exact items it lists. It then checks that every item in the mod's
 * namespace and the boss have English text. Finally it checks the spawn egg's tint and where
 * spawnBoss places the boss. try-with-resources closes the world even when an assertion fails.
 */
package com.lordevik.nightlord.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lordevik.nightlord.TestWorld;
import com.lordevik.nightlord.entity.NightLordEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The creative tab and the spawn egg. */
class CreativeTabTest {
    /**
     * JUnit gives each test method a new, empty temporary directory and deletes it afterwards, so
     * no world state carries over between tests.
     */
    @TempDir Path gameDir;

    @Test
    void theTabListsTheEggThenTheSwordUnderTheLogoAndTheWhiteEggSpawnsTheBoss() {
        try (TestWorld world = TestWorld.start(gameDir)) {
            // The tab is looked up as "main" in the mod's namespace; if no tab is registered
            // there, get gives null and the next line throws.
            CreativeModeTab tab = Registry.of(Registries.f_279569_).get(new ResourceLocation(TestWorld.MOD_ID, "main"));
            assertEquals("Souls-Like Bosses", tab.getDisplayName().getString());
            assertSame(ModItems.MOD_LOGO.get(), tab.getIconItem().getItem());
            // List equality checks order and size, so the egg must come before the sword and no
            // other item may be shown.
            assertEquals(List.of(ModItems.NIGHTLORD_SPAWN_EGG.get(), ModItems.DARK_MOON_GREATSWORD.get()),
                    tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
            // Every item and the boss have an English name.
            for (ResourceLocation id : ForgeRegistries.ITEMS.keySet()) {
                // The key has the form "item.<namespace>.<path>", built from the registry id.
                String key = "item." + id.getNamespace() + "." + id.getPath();
                // Only the mod's own items are checked; an untranslated key comes back unchanged
                // from getString, so any text differing from the key proves a translation exists.
                if (id.getNamespace().equals(TestWorld.MOD_ID)) assertNotEquals(key, Component.m_237115_(key).getString());
            }
            assertEquals("Night Lord", Component.m_237115_("entity.souls_like_bosses.nightlord").getString());

            NightlordSpawnEggItem egg = (NightlordSpawnEggItem) ModItems.NIGHTLORD_SPAWN_EGG.get();
            // Tint indexes 0, 1 and 2 must all give 0xFFFFFF, the white of the test's name.
            for (int tintIndex = 0; tintIndex < 3; tintIndex++) assertEquals(0xFFFFFF, egg.m_43211_(tintIndex));
            NightLordEntity boss = world.spawnBoss(world.player("player", 0.5, 0.5), 4, 7);
            // Block (4, 7) passed to spawnBoss is expected as 4.5 and 7.5, the centre of that
            // block, at TestWorld.GROUND.
            assertEquals(List.of(4.5, (double) TestWorld.GROUND, 7.5), List.of(boss.m_20185_(), boss.m_20186_(), boss.m_20189_()));
        }
    }
}
