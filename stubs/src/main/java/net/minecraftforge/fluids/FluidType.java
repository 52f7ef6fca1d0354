// Stand-in for Forge's FluidType: holds only what the mod calls.
package net.minecraftforge.fluids;

public class FluidType {
}
