package com.lordevik.nightlord.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NightLordConfig {

    // Base stats that the multipliers below scale.
    public static final double BASE_HEALTH = 500.0D;
    /**
     * These bases are constants, not config entries. For example, armor 10 with a multiplier of
     * 1.5 gives 15.
     */
    public static final double BASE_ARMOR = 10.0D;
    public static final double BASE_SPEED = 0.25D;

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue HEALTH_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ARMOR_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue ATTACKS_PER_COMBO;

    public static final ForgeConfigSpec.DoubleValue SWORD_DAMAGE;
    public static final ForgeConfigSpec.IntValue SWORD_DURABILITY;
    public static final ForgeConfigSpec.IntValue SWORD_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue SWORD_CHARGES;
    public static final ForgeConfigSpec.DoubleValue SWORD_WAVE_DAMAGE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Every push opens a nested section and needs a matching pop before the next top-level
        // section. Otherwise "Item Settings" would end up nested inside "Mob Settings".
        b.push("Mob Settings");

        b.push("Night Lord Settings");

        // This scales BASE_HEALTH. At 2.0 that is 1000 per phase and 2000 over both phases.
        HEALTH_MULTIPLIER = b
                .comment("Multiplies health of the Nightlord.",
                        "Applies per phase: phase 1 drains the bar to 1, then he is healed to full",
                        "for phase 2. At 1.0 that is 500 per phase, 1000 over the whole fight.")
                .defineInRange("Night Lord Health Multiplier", 1.0, 0.0, 1000.0);
        DAMAGE_MULTIPLIER = b
                .comment("Multiplies damage dealt by the Nightlord.")
                .defineInRange("Night Lord Damage Multiplier", 1.0, 0.0, 1000.0);
        ARMOR_MULTIPLIER = b
                .comment("Multiplies armor of the Nightlord.")
                .defineInRange("Night Lord Armor Multiplier", 1.0, 0.0, 1000.0);
        SPEED_MULTIPLIER = b
                .comment("Multiplies movement speed of the Nightlord.")
                .defineInRange("Night Lord Speed Multiplier", 1.0, 0.0, 1000.0);

        // The lower bound of 1 means phase 2 always allows at least one attack per chain.
        ATTACKS_PER_COMBO = b
                .comment("How many attacks the Nightlord chains before he takes a breather.",
                        "Only applies to phase 2 - in phase 1 he recovers after every attack.",
                        "There is also a one in three chance per attack to cut the chain short,",
                        "so the average is well below this number. Lower it to make the fight",
                        "less relentless.")
                .defineInRange("Night Lord Attacks Per Combo", 5, 1, 20);

        b.pop();

        b.pop();

        b.push("Item Settings");

        b.push("Dark Moon Greatsword Settings");

        // Damage values here are in half-hearts, the number shown next to the
        // item in game.
        SWORD_DAMAGE = b
                .comment("Melee attack damage of the Dark Moon Greatsword, in half-hearts.")
                .defineInRange("Dark Moon Greatsword Damage", 12.0, 0.0, 2048.0);
        SWORD_DURABILITY = b
                .comment("How many uses the sword has before it breaks.")
                .defineInRange("Dark Moon Greatsword Durability", 2031, 1, 100000);

        // The item multiplies this by 20 to get ticks. So 120 becomes 2400 ticks, and the maximum
        // of 3600 becomes 72000.
        SWORD_COOLDOWN_SECONDS = b
                .comment("Cooldown after the last charge has been spent, in seconds.")
                .defineInRange("Dark Moon Greatsword Cooldown", 120, 0, 3600);
        SWORD_CHARGES = b
                .comment("How many light waves can be fired before the cooldown starts.",
                        "Each right-click spends one charge.")
                .defineInRange("Dark Moon Greatsword Charges", 3, 1, 64);
        SWORD_WAVE_DAMAGE = b
                .comment("Damage of a single light wave, in half-hearts.",
                        "Applies to every wave regardless of its element - the element only decides",
                        "the extra status effect (fire, poison, slowness) that comes on top.")
                .defineInRange("Dark Moon Greatsword Wave Damage", 7.0, 0.0, 2048.0);

        b.pop();

        b.pop();

        // Build only after every define and balanced pop. The values can be read only once this
        // spec has been registered and loaded.
        SPEC = b.build();
    }

    private NightLordConfig() {}
}
