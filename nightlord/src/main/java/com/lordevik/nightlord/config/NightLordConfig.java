/*
 * Builds the Night Lord's Forge config spec once, in a static initializer. Two nested sections,
 * one for the boss's stat multipliers and combo length and one for the Dark Moon Greatsword, are
 * filled with range-checked entries and then frozen into SPEC. Each public value field is a handle
 * into that spec, so code reads the setting through it rather than keeping a copied number.
 */
package com.lordevik.nightlord.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config for the Night Lord. Each stat is a multiplier over the baseline values below.
 */
public final class NightLordConfig {

    // Baseline stats before any multiplier.
    public static final double BASE_HEALTH = 500.0;
    /**
     * Armor and speed baselines sit beside health as the numbers their multipliers scale; at the
     * default multiplier of 1.0 they stay unchanged, for example 10 armor.
     */
    public static final double BASE_ARMOR = 10.0;
    public static final double BASE_SPEED = 0.25;

    public static final ForgeConfigSpec SPEC;

    /**
     * Each multiplier accepts 0 to 1000 with a default of 1.0. By the class's rule, a health
     * multiplier of 1.5 gives 500 × 1.5 = 750 per phase, which is 1500 over both phases.
     */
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
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Sections are pushed as a path, so these entries live under Mob Settings and then Night
        // Lord Settings. Each push needs a matching pop further down, or later entries would nest
        // inside the wrong section.
        builder.push("Mob Settings");
        builder.push("Night Lord Settings");

        HEALTH_MULTIPLIER = builder
                .comment("Multiplies health of the Nightlord.",
                        "Applies per phase: phase 1 drains the bar to 1, then he is healed to full",
                        "for phase 2. At 1.0 that is 500 per phase, 1000 over the whole fight."
                )
                .defineInRange("Night Lord Health Multiplier", 1.0D, 0.0D, 1000.0D);

        DAMAGE_MULTIPLIER = builder
                .comment("Multiplies damage dealt by the Nightlord.")
                .defineInRange("Night Lord Damage Multiplier", 1.0D, 0.0D, 1000.0D);

        ARMOR_MULTIPLIER = builder
                .comment("Multiplies armor of the Nightlord.",
                        "At 1.0 that is 10 points, the equivalent of a full set of iron."
                )
                .defineInRange("Night Lord Armor Multiplier", 1.0D, 0.0D, 1000.0D);

        SPEED_MULTIPLIER = builder
                .comment("Multiplies movement speed of the Nightlord.",
                        "Does not affect the leaps or the charge-in - their step size is fixed",
                        "and taken from the datapack."
                )
                .defineInRange("Night Lord Speed Multiplier", 1.0D, 0.0D, 1000.0D);

        // Integer range of 1 to 20 with a default of 5. A value outside the range fails the spec's
        // validation when the file is loaded and is reset to the default.
        ATTACKS_PER_COMBO = builder
                .comment("How many attacks the Nightlord chains before he takes a breather.",
                        "Only applies to phase 2 - in phase 1 he recovers after every attack.",
                        "There is also a one in three chance per attack to cut the chain short,",
                        "so the average is well below this number. Lower it to make the fight",
                        "less relentless."
                )
                .defineInRange("Night Lord Attacks Per Combo", 5, 1, 20);

        builder.pop();
        builder.pop();

        // The two pops above return to the root, so Item Settings becomes a second top-level
        // section beside Mob Settings.
        builder.push("Item Settings");

        builder.push("Dark Moon Greatsword Settings");

        // Damage values here are in half-hearts, the number shown next to the
        // item in game.
        SWORD_DAMAGE = builder
                .comment("Melee attack damage of the Dark Moon Greatsword, in half-hearts.")
                .defineInRange("Dark Moon Greatsword Damage", 12.0, 0.0, 2048.0);
        SWORD_DURABILITY = builder
                .comment("How many uses the sword has before it breaks.")
                .defineInRange("Dark Moon Greatsword Durability", 2031, 1, 100000);

        // Zero is inside the allowed range, and the upper bound of 3600 seconds is one hour.
        SWORD_COOLDOWN_SECONDS = builder
                .comment("Cooldown after the last charge has been spent, in seconds.")
                .defineInRange("Dark Moon Greatsword Cooldown", 120, 0, 3600);
        // The lower bound of 1 requires at least one charge, so with the defaults three
        // right-clicks come before the 120-second cooldown.
        SWORD_CHARGES = builder
                .comment("How many light waves can be fired before the cooldown starts.",
                        "Each right-click spends one charge.")
                .defineInRange("Dark Moon Greatsword Charges", 3, 1, 64);
        SWORD_WAVE_DAMAGE = builder
                .comment("Damage of a single light wave, in half-hearts.",
                        "Applies to every wave regardless of its element - the element only decides",
                        "the extra status effect (fire, poison, slowness) that comes on top.")
                .defineInRange("Dark Moon Greatsword Wave Damage", 7.0, 0.0, 2048.0);

        builder.pop();

        builder.pop();

        // SPEC is built only after every value is defined and every pop balanced, so nothing can be
        // added to it afterwards. The values can be read only once this spec has been registered
        // and loaded.
        SPEC = builder.build();
    }

    private NightLordConfig() {}
}
