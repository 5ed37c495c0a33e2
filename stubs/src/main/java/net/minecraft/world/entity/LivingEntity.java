// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Health, attributes, damage with the invulnerability window, death, effects, hands and gravity. */
public abstract class LivingEntity extends Entity {
    /**
     * Health, effects and hands live in plain maps, with damage, death and movement simplified.
     */
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20919_;
    public int invulnerableTime;
    public int hurtTime;
    protected float lastHurt;
    public boolean swinging;

    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        this.attributes = (supplier != null ? supplier : createLivingAttributes().m_22265_()).createInstances();
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override
    protected void m_8097_() {}

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.defaultValue() : instance.getValue();
    }

    // ---- health ----
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }
    public boolean m_6097_() { return true; }

    /**
     * Takes damage. Within the 10 ticks after a hit, a later hit counts only for what exceeds the
     * last one. A lethal hit calls die.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerable() && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        if (m_9236_().m_5776_() || m_21224_() || isRemoved()) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            m_21153_(health - (amount - lastHurt));
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            // Takes the whole amount off health, whereas the game first lowers it by armor,
            // enchantments and effects; this stub applies none of them.
            m_21153_(health - amount);
            if (source.m_7639_() != null) {
                m_147240_(0.4, source.m_7639_().m_20185_() - m_20185_(), source.m_7639_().m_20189_() - m_20189_());
            }
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** Pushed away from the direction (x, z). */
    public void m_147240_(double strength, double x, double z) {
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        Vec3 d = m_20184_();
        m_20334_(d.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, d.f_82480_ / 2.0 + strength) : d.f_82480_,
                d.f_82481_ / 2.0 - push.f_82481_);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** Death: the stand-in drops no loot and sends no death message. */
    public void m_6667_(DamageSource source) {}

    /** Counts the death pose and removes the body after 20 ticks; players stay. */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any instance of the same effect and always returns true, whereas the game
        // refuses effects the entity cannot take and merges with an existing one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    // ---- hands ----
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public void m_21011_(InteractionHand hand, boolean updateSelf) { swinging = true; }

    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }
    @Override public void m_5618_(float yaw) { f_20883_ = yaw; }

    /** Server-side AI; mobs run their goals here. */
    protected void serverAiStep() {}

    @Override
    public void m_8119_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        if (m_21224_()) m_6153_();
        effects.values().removeIf(e -> !e.tick());
        if (!m_21224_()) serverAiStep();
        travel();
    }

    /** Gravity of 0.08 a tick unless no-gravity, the move, then ground or air drag. */
    protected void travel() {
        Vec3 d = m_20184_();
        // Gravity is added before the move here, whereas the game subtracts it after the move;
        // ground drag is fixed at 0.546 here instead of coming from the block underfoot.
        if (!m_20068_()) d = d.m_82520_(0.0, -0.08, 0.0);
        m_20256_(d);
        m_6478_(MoverType.SELF, d);
        Vec3 after = m_20184_();
        double drag = m_20096_() ? 0.546 : 0.91;
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98, after.f_82481_ * drag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saves only health, as a double, whereas the game stores it as a float along with
        // attributes and effects.
        tag.putDouble("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_((float) tag.getDouble("Health"));
    }
}
