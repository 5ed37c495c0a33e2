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
 * Targets the nearest living entity of the type within the follow distance (players in creative or
 * spectator mode are passed over) and keeps the mob's target while it lives and stays within that
 * distance. The stand-in world has no walls, so whatever is in range is seen.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_;
    private final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.f_26135_ = mob;
        this.targetType = targetType;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** How far a target is found and kept. */
    protected double m_7623_() {
        return f_26135_.getAttributeValue(Attributes.f_22277_);
    }

    private boolean canTarget(LivingEntity entity, double range) {
        if (entity == f_26135_ || !entity.m_6084_() || entity.m_5833_()) return false;
        if (entity instanceof Player player && player.m_7500_()) return false;
        return f_26135_.m_20270_(entity) <= range;
    }

    private T findTarget() {
        double range = m_7623_();
        return f_26135_.m_9236_()
                .m_6443_(targetType, f_26135_.m_20191_().m_82400_(range), e -> canTarget(e, range))
                .stream().min(Comparator.comparingDouble(e -> f_26135_.m_20270_(e))).orElse(null);
    }

    @Override
    public boolean m_8036_() {
        return findTarget() != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(findTarget());
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        return target != null && canTarget(target, m_7623_());
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
    }
}
