// Stand-in for Minecraft's StructureManager: holds only what the mod calls.
package net.minecraft.world.level;

public class StructureManager {
}
