// Stand-in for Minecraft's SwordItem: holds only what the mod calls.
package net.minecraft.world.item;

public class SwordItem extends net.minecraft.world.item.TieredItem {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
