package com.lordevik.nightlord.item;

import com.lordevik.nightlord.attack.AttackEffects;
import com.lordevik.nightlord.config.NightLordConfig;
import com.lordevik.nightlord.sound.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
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
 * using a random one of 4 light-wave elements. Deals 7 damage to each hit, scaled by
 * the configured damage multiplier.
 *
 * <p>Fires 3 times, then goes on a 2-minute (2400-tick) cooldown. Between
 * the 3 shots there's a short 10-tick (0.5s) pause instead of a full cooldown.
 */
public class DarkMoonGreatswordItem extends SwordItem {

    /**
     * Number of lanes handed to the wave spawner on each use.
     */
    private static final int LANES = 5;
    private static final double REACH = 40.0;
    private static final double DAMAGE = 7.0;
    private static final int CHARGES = 3;
    /** Counted on the stack rather than the player. */
    private static final String CHARGES_USED_TAG = "DarkMoonCharges";
    /**
     * 10 ticks is 0.5 seconds, the pause between the shots of one cycle.
     */
    private static final int BETWEEN_CHARGES_TICKS = 10;
    private static final int COOLDOWN_TICKS = 2400; // 2 minutes

    public DarkMoonGreatswordItem() {
        // 4 and -2.8F are added to the netherite tier's damage and to the base attack speed.
        super(Tiers.NETHERITE, 4, -2.8F, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Waves, sound and charge counting run only on the server side; the client still gets the
        // swing and result below.
        if (level instanceof ServerLevel serverLevel) {
            int element = 1 + player.m_217043_().m_188503_(4); // 1..4
            // Each hit deals DAMAGE times the config multiplier, e.g. a multiplier of 1.5 gives
            // 10.5 per hit.
            AttackEffects.spawnElementWavesFromPlayer(player, element, LANES, REACH,
                    DAMAGE * NightLordConfig.DAMAGE_MULTIPLIER.get());
            // Plays nothing if the sound is not registered or not yet present.
            playCue(serverLevel, player, "slb.lothran.player_light_wave2");

            // The count lives in the stack's tag, so it travels with the item, not the player.
            // Uses 1 and 2 store the count and start the short pause. The third use brings used to
            // 3, resets it to 0 and starts the long cooldown. Using >= also resets a stored count
            // already at or past CHARGES.
            int used = stack.m_41784_().m_128451_(CHARGES_USED_TAG) + 1;
            if (used >= CHARGES) {
                stack.m_41784_().m_128405_(CHARGES_USED_TAG, 0);
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            } else {
                stack.m_41784_().m_128405_(CHARGES_USED_TAG, used);
                player.m_36335_().m_41524_(this, BETWEEN_CHARGES_TICKS);
            }
        }
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    private static void playCue(ServerLevel level, Player player, String soundId) {
        var sound = com.lordevik.nightlord.sound.ModSounds.get(soundId);
        if (sound != null) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), sound,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * Shown in this order as the first tooltip lines.
     */
    private static final String[] LORE = {
            "The country lay in ruin. The man who once was knight had challenged the hero, "
                    + "but he too was no match.",
            "He fell, just another body in a great pile. But eventually he awoke, "
                    + "crawling out from underneath the others.",
            "Though he had failed to protect anything or anyone, he yet lived. "
                    + "And so he cursed the world.",
            "It was the dead of night, and from the sky poured down a great rain."
    };

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // Lore description.
        for (String line : LORE) {
            lines.add(Component.m_237113_(line).m_130940_(ChatFormatting.WHITE));
        }
        lines.add(Component.m_237119_()); // blank line
        lines.add(Component.m_237115_("item.souls_like_bosses.dark_moon_greatsword.ability")
                .m_130940_(ChatFormatting.AQUA));

        // Charges left before the long cooldown.
        int left = CHARGES - stack.m_41784_().m_128451_(CHARGES_USED_TAG);
        // Shown as CHARGES minus the stored count. A fresh stack shows 3 of 3, then 2, then 1. It
        // never shows 0, because the third use resets the count.
        lines.add(Component.m_237110_("item.souls_like_bosses.dark_moon_greatsword.charges",
                left, CHARGES).m_130940_(ChatFormatting.DARK_AQUA));
    }
}
