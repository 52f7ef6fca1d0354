// Stand-in for Minecraft's PickaxeItem: holds only what the mod calls.
package net.minecraft.world.item;

public class PickaxeItem extends net.minecraft.world.item.DiggerItem {
    public PickaxeItem(Properties properties) {
        super(properties);
    }
}
