// Stand-in for Minecraft's GenerationStep: holds only what the mod calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving {
    }
}
