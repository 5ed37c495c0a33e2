// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Picks the nearest living, non-creative, non-spectator entity of the class within the follow
 * distance, and keeps it while it lives and stays within that distance.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_;
    private final Class<T> targetType;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.f_26135_ = mob;
        this.targetType = targetType;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double m_7623_() { return f_26135_.getAttributeValue(Attributes.f_22277_); }

    private boolean eligible(LivingEntity e) {
        return e != f_26135_ && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()))
                && f_26135_.m_20270_(e) <= m_7623_();
    }

    @Override
    public boolean m_8036_() {
        target = f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82400_(m_7623_()), this::eligible)
                .stream().min(Comparator.comparingDouble(e -> f_26135_.m_20270_(e))).orElse(null);
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity held = f_26135_.m_5448_();
        return held != null && eligible(held);
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(target); }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        target = null;
    }
}
