// Stand-in for Minecraft's WorldGenRegion: holds only what the mod calls.
package net.minecraft.server.level;

public abstract class WorldGenRegion implements net.minecraft.world.level.ServerLevelAccessor {
}
