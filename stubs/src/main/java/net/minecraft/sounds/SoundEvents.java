// Stand-in for Minecraft's SoundEvents: holds only what the mod calls (known by field name).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_11913_ = new SoundEvent(ResourceLocation.parse("f_11913_"));
}
