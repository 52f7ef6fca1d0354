// Stand-in for Minecraft's HoeItem: holds only what the mod calls.
package net.minecraft.world.item;

public class HoeItem extends net.minecraft.world.item.DiggerItem {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
