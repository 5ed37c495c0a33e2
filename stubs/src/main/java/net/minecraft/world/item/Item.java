// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    /**
     * These ids are derived here from a name hash, whereas Minecraft uses fixed literal UUIDs, so
     * they won't equal the real game's modifier ids.
     */
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("base attack damage".getBytes());
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("base attack speed".getBytes());

    private final int maxDamage;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
    }

    @Override public Item m_5456_() { return this; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /** Used on a block; false when nothing happened. */
    public boolean useOn(ServerLevel level, Player player, InteractionHand hand, BlockPos pos) { return false; }

    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return getDefaultAttributeModifiers(slot);
    }

    public int getMaxDamage(ItemStack stack) { return maxDamage; }

    public static class Properties {
        int maxDamage;

        /** Fire resistant; the stand-in world has no fire or lava to destroy items. */
        public Properties m_41486_() { return this; }

        /** The name colour; the stand-in shows no item names. */
        public Properties m_41497_(Rarity rarity) { return this; }

        /**
         * Minecraft's durability also caps the stack size at one; this stub has no stack size.
         */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
