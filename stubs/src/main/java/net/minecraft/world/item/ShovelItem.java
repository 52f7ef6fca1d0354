// Stand-in for Minecraft's ShovelItem: holds only what the mod calls.
package net.minecraft.world.item;

public class ShovelItem extends net.minecraft.world.item.DiggerItem {
    public ShovelItem(Properties properties) {
        super(properties);
    }
}
