// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Size, tracking range and factory of one kind of entity. */
public class EntityType<T extends Entity> {
    public static final EntityType<Entity> ITEM = Builder.<Entity>m_20704_(null, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("item");
    public static final EntityType<Entity> PLAYER = Builder.<Entity>m_20704_(null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final int trackingRange;
    private final String id;

    private EntityType(Builder<T> b, String id) {
        this.factory = b.factory;
        this.width = b.width;
        this.height = b.height;
        this.trackingRange = b.trackingRange;
        this.id = id;
    }

    /** A new entity of this type in the level, as a spawn egg or a command makes it. */
    public T create(Level level) { return factory.create(this, level); }

    public float width() { return width; }
    public float height() { return height; }
    /** Tracking range in chunks. */
    public int trackingRange() { return trackingRange; }

    @Override public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Immune to fire; the stand-in world has no fire. */
        public Builder<T> m_20719_() { return this; }

        /** Not summonable by command; the stand-in has no commands. */
        public Builder<T> m_20698_() { return this; }

        /** Client update interval; the stand-in has no clients to update. */
        public Builder<T> setUpdateInterval(int ticks) { return this; }

        public Builder<T> setTrackingRange(int chunks) {
            this.trackingRange = chunks;
            return this;
        }

        /** Client velocity updates; the stand-in has no clients to update. */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
