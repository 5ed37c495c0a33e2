/*
 * Declares the mod's entity types in a deferred register under the souls_like_bosses namespace:
 * the Night Lord boss as a monster and a small miscellaneous visual-effect entity. Each type is
 * built by its supplier only when the register fires, so the RegistryObject fields can be read
 * only after registration has run.
 */
package com.lordevik.nightlord.entity;

import com.lordevik.nightlord.entity.effect.EffectEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "souls_like_bosses");

    /**
     * An update interval of 1 sends the boss's state to clients tracking it every tick.
     */
    public static final RegistryObject<EntityType<NightLordEntity>> NIGHT_LORD = ENTITY_TYPES.register("nightlord",
            () -> EntityType.Builder.m_20704_(NightLordEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.2f, 6.4f)
                    .m_20719_()
                    .setUpdateInterval(1)
                    .setTrackingRange(10)
                    .m_20712_("nightlord"));

    /**
     * The effect entity is tracked within range 8 and updated every tick, with velocity updates
     * disabled.
     */
    public static final RegistryObject<EntityType<EffectEntity>> VISUAL_EFFECT = ENTITY_TYPES.register("visual_effect",
            () -> EntityType.Builder.m_20704_(EffectEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20698_()
                    .m_20719_()
                    .setTrackingRange(8)
                    .setUpdateInterval(1)
                    .setShouldReceiveVelocityUpdates(false)
                    .m_20712_("visual_effect"));
}
