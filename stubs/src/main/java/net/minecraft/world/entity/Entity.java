// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Position, rotation, motion, synced data and saving of anything in a level. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    /** No physics: moves through blocks. */
    public boolean f_19794_;
    public int f_19797_;
    /** Motion changed this tick and must be sent. */
    public boolean f_19812_;
    public float f_19859_;
    public float xRotO;
    public double xo, yo, zo;
    public float fallDistance;

    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, noGravity, invulnerable;
    private RemovalReason removalReason;
    private int remainingFireTicks;
    protected final RandomSource random = new RandomSource();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return random; }
    /**
     * One shared instance, unlike Minecraft, which returns the damage sources of the entity's
     * level.
     */
    public DamageSources m_269291_() { return DamageSources.INSTANCE; }

    /** One game tick: remembers the previous position and rotation and counts down fire. */
    public void m_8119_() {
        xo = x;
        yo = y;
        zo = z;
        f_19859_ = yRot;
        xRotO = xRot;
        f_19797_++;
        // Fire only counts down here and never deals damage, unlike Minecraft, whose base tick
        // hurts a burning entity that is not fire-immune.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ---- position and rotation ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20188_() { return y + type.height() * 0.85; }
    public float m_20206_() { return type.height(); }

    public AABB m_20191_() {
        double w = type.width() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public AABB m_6921_() { return m_20191_(); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        xRotO = pitch;
    }

    /** Client-side smoothing towards a server position; the stand-in moves at once. */
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public void m_146926_(float pitch) { this.xRot = pitch; }
    public void m_5616_(float yaw) {}
    public void m_5618_(float yaw) {}

    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    /** Turns to face the point from the eyes. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double fromY = m_20188_();
        double dx = target.f_82479_ - x;
        double dy = target.f_82480_ - fromY;
        double dz = target.f_82481_ - z;
        double flat = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) -(Math.atan2(dy, flat) * 180.0 / Math.PI)));
        m_146922_(Mth.m_14177_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F));
        m_5616_(yRot);
        xRotO = xRot;
        f_19859_ = yRot;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20275_(other.x, other.y, other.z));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * Moves by the delta. Without no-physics, a downward move stops on top of the highest solid
     * block below and sets on-ground; the fall distance is counted and charged on landing.
     */
    public void m_6478_(MoverType type, Vec3 delta) {
        double nx = x + delta.f_82479_, ny = y + delta.f_82480_, nz = z + delta.f_82481_;
        if (f_19794_) {
            m_6034_(nx, ny, nz);
            return;
        }
        // Only the floor below the new x and z is checked and the mover type is ignored, so walls
        // and ceilings never stop a move, unlike Minecraft, which collides the box against every
        // block in its path.
        double floor = level.floorBelow(nx, y, nz);
        boolean landed = ny <= floor;
        if (landed) ny = floor;
        m_6034_(nx, ny, nz);
        if (landed && delta.f_82480_ <= 0) {
            if (!onGround && fallDistance > 0) {
                m_142535_(fallDistance, 1.0F, m_269291_().fall());
            }
            fallDistance = 0;
            onGround = true;
            if (deltaMovement.f_82480_ < 0) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        } else {
            onGround = ny <= floor;
            if (delta.f_82480_ < 0) fallDistance -= (float) delta.f_82480_;
        }
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- state ----
    public boolean m_6084_() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) { this.removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_5833_() { return false; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }

    /**
     * Only the box's x-width sets the distance here, unlike Minecraft, which averages the box's
     * three edges and also scales by the view distance setting.
     */
    public boolean m_6783_(double distanceSqr) {
        double d = m_20191_().maxX - m_20191_().minX;
        d *= 64.0;
        return distanceSqr < d * d;
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /** A player came into tracking range. */
    public void m_6457_(ServerPlayer player) {}

    /** A player left tracking range. */
    public void m_6452_(ServerPlayer player) {}

    // ---- saving ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes flat X, Y, Z, Yaw and Pitch keys and a string UUID, unlike Minecraft's Pos and
        // Rotation lists and int-array UUID, and saves no motion, fire or fall distance.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("Yaw", yRot);
        tag.putDouble("Pitch", xRot);
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128379_("Invulnerable", invulnerable);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), (float) tag.getDouble("Yaw"),
                (float) tag.getDouble("Pitch"));
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.m_128461_("UUID"));
        invulnerable = tag.m_128471_("Invulnerable");
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
