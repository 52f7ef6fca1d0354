// Stand-in for Forge's ForgeMod: holds only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<FluidType> WATER_TYPE = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath("minecraft", "water"), null, new FluidType());
}
