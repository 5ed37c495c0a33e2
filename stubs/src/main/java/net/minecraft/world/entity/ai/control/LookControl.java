// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.util.Mth;

/** Turns the mob's head to a wanted entity on its next tick. */
public class LookControl {
    private final Mob mob;
    private Entity wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity entity, float maxYaw, float maxPitch) { this.wanted = entity; }
    public void m_148051_(Entity entity) { this.wanted = entity; }

    public void tick() {
        if (wanted == null) return;
        double dx = wanted.m_20185_() - mob.m_20185_();
        double dz = wanted.m_20189_() - mob.m_20189_();
        mob.m_5616_(Mth.m_14177_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F));
        wanted = null;
    }
}
