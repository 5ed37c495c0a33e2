package com.lordevik.nightlord.attack;

import com.lordevik.nightlord.entity.NightLordEntity;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;

/**
 * An action the boss runs once per animation at an animation time
 * (seconds). The boss argument is the attacking entity, the second one
 * its target.
 */
public record TimedAction(double atSeconds, BiConsumer<NightLordEntity, LivingEntity> action) {

    public void run(NightLordEntity boss, LivingEntity target) {
        // Exceptions thrown by the action propagate to the caller.
        action.accept(boss, target);
    }
}
