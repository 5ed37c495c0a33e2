// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A living entity driven by goals: a target selector, then a goal selector, every server tick. */
public abstract class Mob extends LivingEntity {
    /**
     * Each server tick runs targets, then goals, then the look control, with no path, move or jump
     * controls ticked.
     */
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.m_5776_()) m_8099_();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0);
    }

    protected void m_8099_() {}

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }

    /**
     * Returns the spawn data unchanged, whereas the game also gives the mob a random follow-range
     * bonus and handedness here.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            SpawnGroupData spawnData, CompoundTag dataTag) {
        return spawnData;
    }

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    protected boolean m_8028_() { return false; }
    @Override public boolean m_6094_() { return true; }

    /** After the goals, each server tick. */
    protected void m_8024_() {}

    @Override
    protected void serverAiStep() {
        f_21346_.tick();
        f_21345_.tick();
        m_8024_();
        lookControl.tick();
    }
}
