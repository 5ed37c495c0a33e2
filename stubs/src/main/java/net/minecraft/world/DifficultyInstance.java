// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world;

/** The local difficulty handed to a spawn; this stand-in keeps no difficulty. */
public class DifficultyInstance {
}
