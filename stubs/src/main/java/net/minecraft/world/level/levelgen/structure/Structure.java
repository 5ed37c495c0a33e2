// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.level.levelgen.structure;

/** A kind of structure; the world content itself is not part of this stand-in. */
public class Structure {
}
