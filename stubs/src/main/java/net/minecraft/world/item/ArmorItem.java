// Stand-in for Minecraft's ArmorItem: holds only what the mod calls.
package net.minecraft.world.item;

public class ArmorItem extends net.minecraft.world.item.Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
