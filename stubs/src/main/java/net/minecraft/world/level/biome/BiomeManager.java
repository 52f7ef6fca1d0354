// Stand-in for Minecraft's BiomeManager: holds only what the mod calls.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
