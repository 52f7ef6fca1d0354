// Stand-in for Minecraft's ItemCooldowns: holds only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ticksLeft = new HashMap<>();

    public void m_41524_(Item item, int ticks) {
        ticksLeft.put(item, ticks);
    }

    public boolean m_41519_(Item item) {
        return ticksLeft.containsKey(item);
    }

    public void m_41518_() {
        ticksLeft.replaceAll((i, t) -> t - 1);
        ticksLeft.values().removeIf(t -> t <= 0);
    }
}
