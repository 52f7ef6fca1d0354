// Stand-in for Minecraft's SpawnGroupData: holds only what the mod calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
