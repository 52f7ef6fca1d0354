// Stand-in for Minecraft's MenuType: holds only what the mod calls.
package net.minecraft.world.inventory;

public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
