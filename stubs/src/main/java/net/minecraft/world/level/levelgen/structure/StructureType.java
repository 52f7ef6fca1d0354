// Stand-in for Minecraft's StructureType: holds only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType<S> {
}
