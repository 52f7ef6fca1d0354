// Stand-in for Minecraft's Potion: holds only what the mod calls.
package net.minecraft.world.item.alchemy;

public class Potion {
}
