// Stand-in for Minecraft's Blender: holds only what the mod calls.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
