// Stand-in for Minecraft's Feature: holds only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

public abstract class Feature<FC> {
}
