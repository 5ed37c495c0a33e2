/*
 * Registers the sword, the Night Lord spawn egg and a logo item in one deferred item register, and
 * a creative tab in a second register, both under the "souls_like_bosses" namespace. Each entry is
 * a supplier, so the objects are built when the registers run. The tab reaches the items only
 * through their RegistryObject.get() calls.
 */
package com.lordevik.nightlord.item;

import com.lordevik.nightlord.entity.ModEntities;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Items, spawn eggs and creative-tab registration. */
public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "souls_like_bosses");

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "souls_like_bosses");

    public static final RegistryObject<Item> DARK_MOON_GREATSWORD =
            ITEMS.register("dark_moon_greatsword", DarkMoonGreatswordItem::new);

    public static final RegistryObject<Item> NIGHTLORD_SPAWN_EGG =
            ITEMS.register("nightlord_spawn_egg", () -> new NightlordSpawnEggItem(ModEntities.NIGHT_LORD));

    /** Logo item, used as the creative tab icon. */
    public static final RegistryObject<Item> MOD_LOGO =
            ITEMS.register("mod_logo", () -> new Item(new Item.Properties()));

    /**
     * The icon and the entries call get() inside lambdas, so the items are looked up only when the
     * tab builds them, not while this class loads.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.souls_like_bosses"))
                    .m_257737_(() -> new ItemStack(MOD_LOGO.get()))
                    .m_257501_((params, output) -> {
                        // The spawn egg is listed first, then the sword; the logo item serves only
                        // as the icon and is not listed.
                        output.m_246326_(NIGHTLORD_SPAWN_EGG.get());
                        output.m_246326_(DARK_MOON_GREATSWORD.get());
                    })
                    .m_257652_());
}
