// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("soul");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark_hit");
}
