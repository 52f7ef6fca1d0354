// Stand-in for Minecraft's DifficultyInstance: holds only what the mod calls.
package net.minecraft.world;

public class DifficultyInstance {
}
