// Stand-in for Minecraft's BlockPathTypes: holds only what the mod calls.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED, OPEN, WALKABLE, WATER
}
