// Stand-in for Minecraft's Fluid: holds only what the mod calls.
package net.minecraft.world.level.material;

public class Fluid {
}
