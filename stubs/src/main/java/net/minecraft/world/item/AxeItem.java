// Stand-in for Minecraft's AxeItem: holds only what the mod calls.
package net.minecraft.world.item;

public class AxeItem extends net.minecraft.world.item.DiggerItem {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
