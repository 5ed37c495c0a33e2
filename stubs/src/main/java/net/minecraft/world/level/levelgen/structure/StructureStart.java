// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.level.levelgen.structure;

/** A placed structure; INVALID where there is none. */
public record StructureStart(Structure structure, BoundingBox box) {
    public static final StructureStart INVALID = new StructureStart(null, null);

    public boolean m_73603_() { return box != null; }
}
