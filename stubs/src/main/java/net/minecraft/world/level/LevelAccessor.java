// Stand-in for Minecraft's LevelAccessor: holds only what the mod calls.
package net.minecraft.world.level;

public interface LevelAccessor extends net.minecraft.world.level.LevelReader {
}
