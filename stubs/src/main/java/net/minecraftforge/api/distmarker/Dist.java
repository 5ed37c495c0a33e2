// Stand-in for Forge (1.20.1): holds only what the Night Lord mod and its host part call.
package net.minecraftforge.api.distmarker;

/** The side a game runs as. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
