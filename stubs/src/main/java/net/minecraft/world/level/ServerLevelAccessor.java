// Stand-in for Minecraft's ServerLevelAccessor: holds only what the mod calls.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends net.minecraft.world.level.LevelAccessor {
}
