// Stand-in for Minecraft's DiggerItem: holds only what the mod calls.
package net.minecraft.world.item;

public class DiggerItem extends net.minecraft.world.item.TieredItem {
    public DiggerItem(Properties properties) {
        super(properties);
    }
}
