// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    private Enchantments() {}

    public static final Enchantment f_44962_ = new Enchantment("mending");
    public static final Enchantment f_44977_ = new Enchantment("sharpness");
    public static final Enchantment f_44986_ = new Enchantment("unbreaking");
}
