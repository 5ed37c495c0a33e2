// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity attacker;

    public DamageSource(DamageType type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public DamageType type() { return type; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    public Entity m_7639_() { return attacker; }
}
