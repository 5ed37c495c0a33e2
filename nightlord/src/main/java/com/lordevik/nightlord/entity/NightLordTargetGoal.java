package com.lordevik.nightlord.entity;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

/**
 * Seeks the nearest player as the boss's target. The follow range is
 * larger once a target is held.
 */
public class NightLordTargetGoal extends NearestAttackableTargetGoal<Player> {

    public NightLordTargetGoal(NightLordEntity boss) {
        // true means a player must be visible to be chosen.
        super(boss, Player.class, true);
    }

    @Override
    protected double m_7623_() {
        // A player must be within 25 blocks to be picked, but a held target is kept up to 50
        // blocks away.
        return this.f_26135_.m_5448_() != null ? NightLordEntity.COMBAT_LEASH : NightLordEntity.DETECTION_RANGE;
    }
}
