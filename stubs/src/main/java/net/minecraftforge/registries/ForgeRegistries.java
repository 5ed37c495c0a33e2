// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    /**
     * Plain registries here, whereas in Forge these fields are IForgeRegistry instances.
     */
    public static final Registry<Item> ITEMS = Registry.of(ResourceKey.createRegistryKey(new ResourceLocation("item")));
    public static final Registry<EntityType<?>> ENTITY_TYPES =
            Registry.of(ResourceKey.createRegistryKey(new ResourceLocation("entity_type")));
    public static final Registry<SoundEvent> SOUND_EVENTS =
            Registry.of(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")));
}
