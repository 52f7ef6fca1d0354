// Stand-in for Minecraft's FluidTags: holds only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidTags {
	public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(ResourceKey.m_135788_(ResourceLocation.parse("fluid")), ResourceLocation.parse("water"));
}
