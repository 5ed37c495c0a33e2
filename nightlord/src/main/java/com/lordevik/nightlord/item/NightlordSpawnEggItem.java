package com.lordevik.nightlord.item;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

/**
 * Night Lord spawn egg with white base and spot colors, so the texture is not tinted.
 */
public class NightlordSpawnEggItem extends ForgeSpawnEggItem {

    /**
     * White passes the texture's colours through unchanged, for both base and spots.
     */
    private static final int NO_TINT = 0xFFFFFF; // white, pure

    public NightlordSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type) {
        super(type, NO_TINT, NO_TINT, new Item.Properties());
    }

    /** Always pure white, no tint. */
    @Override
    public int m_43211_(int tintIndex) {
        return NO_TINT;
    }
}
