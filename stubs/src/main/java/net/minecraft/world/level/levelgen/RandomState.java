// Stand-in for Minecraft's RandomState: holds only what the mod calls.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
