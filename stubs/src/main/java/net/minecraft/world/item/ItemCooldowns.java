// Stand-in for Minecraft 1.20.1: holds only what the Night Lord mod and its host part call.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns of a player, counted in its ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTick = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return endTick.getOrDefault(item, 0) > tickCount; }
    public void m_41524_(Item item, int ticks) { endTick.put(item, tickCount + ticks); }
    public int remaining(Item item) { return Math.max(0, endTick.getOrDefault(item, 0) - tickCount); }
    public void tick() { tickCount++; }
}
