// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.entity.ai.navigation;

/** Path following; the mod steers its boss itself and only ever stops this, so it never has a path. */
public class PathNavigation {
    public void m_26573_() {}
}
