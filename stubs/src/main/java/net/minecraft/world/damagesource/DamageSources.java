// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * One shared instance with fixed types, unlike Minecraft, which builds damage sources per
     * level from the damage type registry.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType FALL = new DamageType("fall", Set.of());
    private static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of(DamageTypeTags.f_268738_));

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    public DamageSource fall() { return new DamageSource(FALL, null); }
    /** What /kill deals: it bypasses invulnerability. */
    public DamageSource genericKill() { return new DamageSource(GENERIC_KILL, null); }
}
