// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity.player;

import com.google.common.collect.Multimap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    @SuppressWarnings("unchecked")
    protected Player(Level level) {
        super((EntityType<? extends LivingEntity>) (EntityType<?>) EntityType.PLAYER, level);
    }

    /** Plain player attributes: 20 health, a fist of 1. */
    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22283_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.1);
    }

    public abstract boolean m_7500_();

    public ItemCooldowns m_36335_() { return cooldowns; }

    /** The attribute with the main-hand item's modifiers added. */
    public double attributeWithMainHand(Attribute attribute) {
        double value = getAttributeValue(attribute);
        ItemStack held = m_21120_(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) return value;
        Multimap<Attribute, AttributeModifier> mods = held.getItem().getAttributeModifiers(EquipmentSlot.MAINHAND, held);
        for (AttributeModifier m : mods.get(attribute)) {
            if (m.operation() == AttributeModifier.Operation.ADDITION) value += m.amount();
        }
        return value;
    }

    /** A melee hit with what is in the main hand. */
    public boolean attack(Entity target) {
        // Minecraft's attack returns nothing, scales damage by attack charge and adds criticals
        // and enchantment bonuses; this stub deals the flat sum once and returns the target's hurt
        // result.
        return target.m_6469_(m_269291_().m_269075_(this), (float) attributeWithMainHand(Attributes.f_22281_));
    }

    @Override
    public void m_8119_() {
        cooldowns.tick();
        super.m_8119_();
    }
}
