/*
 * Right-click weapon that, on the server, sends element waves out from the player, plays a cue
 * sound and counts uses in the stack's tag. After the configured number of uses it resets the
 * count and applies the long configured cooldown; before that it applies a 10-tick pause. The use
 * handler checks m_41519_ first, and the tooltip reads the same tag to show charges left.
 * Durability and main-hand damage are read from NightLordConfig on each call rather than taken
 * from the tier.
 */
package com.lordevik.nightlord.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.lordevik.nightlord.attack.AttackEffects;
import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.sound.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Dark Moon Greatsword-inspired ability.
 *
 * <p>Right-click: sends element waves out from the player, reaching up to 40 blocks,
 * using a random one of 4 light-wave elements. Deals the configured wave damage to each hit.
 *
 * <p>Fires as many times as the configured charges, then goes on the configured cooldown. Between
 * the shots there's a short 10-tick (0.5s) pause instead of a full cooldown.
 */
public class DarkMoonGreatswordItem extends SwordItem {

    /**
     * Lane count and reach in blocks, passed straight to
     * AttackEffects.spawnElementWavesFromPlayer.
     */
    private static final int LANES = 5;
    private static final double REACH = 40.0;
    /** Counted on the stack rather than the player. */
    private static final String CHARGES_USED_TAG = "DarkMoonCharges";
    /**
     * Pause applied after a shot that doesn't use the last charge; 10 ticks is half a second at 20
     * ticks per second.
     */
    private static final int BETWEEN_CHARGES_TICKS = 10;

    /**
     * Shared by the super constructor and the main-hand speed modifier, so both carry the same
     * value.
     */
    private static final float ATTACK_SPEED = -2.8f;

    public DarkMoonGreatswordItem() {
        super(Tiers.NETHERITE, 4, ATTACK_SPEED, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC));
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Read from config on each call instead of taken from the netherite tier.
        return NightLordConfig.SWORD_DURABILITY.get();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Only the main hand gets the config-based modifiers; every other slot keeps the inherited
        // ones.
        if (slot != EquipmentSlot.MAINHAND) {
            return super.getAttributeModifiers(slot, stack);
        }

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Subtracts 1.0 from the configured damage, so with a base value of 1.0 underneath the
        // total equals SWORD_DAMAGE; a config of 12 adds 11.
        builder.put(Attributes.f_22281_, new AttributeModifier(
                f_41374_, "Weapon modifier", NightLordConfig.SWORD_DAMAGE.get() - 1.0,
                AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(
                f_41375_, "Weapon modifier", ATTACK_SPEED,
                AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // While m_41519_ reports true for this item, the stack is handed back through m_19100_
        // with no wave, no sound and no change to the count.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Waves, sound and charge bookkeeping happen only on a ServerLevel; on the client, use
        // goes straight to m_21011_ and the return.
        if (level instanceof ServerLevel serverLevel) {
            // Adds 1 to the draw from m_188503_(4), giving the element id passed on for the waves.
            int element = 1 + player.m_217043_().m_188503_(4);
            AttackEffects.spawnElementWavesFromPlayer(
                    player, element, LANES, REACH, NightLordConfig.SWORD_WAVE_DAMAGE.get());
            playCue(serverLevel, player, "slb.lothran.player_light_wave2");

            // The count lives in the stack's tag, so it travels with the item, not the player.
            int used = stack.m_41784_().m_128451_(CHARGES_USED_TAG) + 1;
            // With 3 charges, the first and second uses store 1 and 2 and set the 10-tick pause.
            // The third reaches 3, resets the tag to 0 and sets the long cooldown. A charges
            // setting of 1 or less makes every use take the long cooldown.
            if (used >= NightLordConfig.SWORD_CHARGES.get()) {
                stack.m_41784_().m_128405_(CHARGES_USED_TAG, 0);
                // Seconds become ticks at 20 per second, so 30 seconds gives 600.
                player.m_36335_().m_41524_(this, NightLordConfig.SWORD_COOLDOWN_SECONDS.get() * 20);
            } else {
                stack.m_41784_().m_128405_(CHARGES_USED_TAG, used);
                player.m_36335_().m_41524_(this, BETWEEN_CHARGES_TICKS);
            }
        }

        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    private static void playCue(ServerLevel level, Player player, String soundId) {
        SoundEvent sound = ModSounds.get(soundId);
        // ModSounds.get yields null for an unknown id or an entry not yet present; then nothing
        // plays, but the waves and the charge count still go ahead.
        if (sound != null) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    sound, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        for (String line : LORE) {
            lines.add(Component.m_237113_(line).m_130940_(ChatFormatting.WHITE));
        }
        // Lore description.
        lines.add(Component.m_237119_()); // blank line
        lines.add(Component.m_237115_("item.souls_like_bosses.dark_moon_greatsword.ability")
                .m_130940_(ChatFormatting.AQUA));

        // Charges left before the long cooldown.
        int charges = NightLordConfig.SWORD_CHARGES.get();
        // Charges left is the config total minus the stored count; with 3 charges and 1 used it
        // shows 2.
        int left = charges - stack.m_41784_().m_128451_(CHARGES_USED_TAG);
        lines.add(Component.m_237110_("item.souls_like_bosses.dark_moon_greatsword.charges",
                        left, charges, NightLordConfig.SWORD_COOLDOWN_SECONDS.get())
                .m_130940_(ChatFormatting.DARK_AQUA));
    }

    /**
     * Printed line by line in white above the ability text.
     */
    private static final String[] LORE = {
            "The country lay in ruin. The man who once was knight had challenged the hero, but he too was no match.",
            "He fell, just another body in a great pile. But eventually he awoke, crawling out from underneath the others.",
            "Though he had failed to protect anything or anyone, he yet lived. And so he cursed the world.",
            "It was the dead of night, and from the sky poured down a great rain."
    };
}
