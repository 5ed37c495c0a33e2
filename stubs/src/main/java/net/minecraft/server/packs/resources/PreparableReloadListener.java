// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.server.packs.resources;

/** Reloads its data from the packs in force. */
public interface PreparableReloadListener {
    void onReload(ResourceManager manager);
}
