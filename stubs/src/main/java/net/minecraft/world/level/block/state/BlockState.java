// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.level.block.state;

public record BlockState(String name) {
    public static final BlockState AIR = new BlockState("air");
    public static final BlockState STONE = new BlockState("stone");

    public boolean m_60795_() { return this.equals(AIR); }
}
