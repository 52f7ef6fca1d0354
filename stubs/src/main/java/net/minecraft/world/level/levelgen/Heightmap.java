// Stand-in for Minecraft's Heightmap: holds only what the mod calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE,
        OCEAN_FLOOR_WG,
        OCEAN_FLOOR
    }
}
