// Stand-in for Minecraft's BuiltInRegistries: holds only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

// Items are registered through Forge, so this view reads ForgeRegistries.ITEMS.
public class BuiltInRegistries {
	public static final Registry<Item> f_257033_ = new Registry<>() {
		public Item m_7745_(ResourceLocation id) {
			return ForgeRegistries.ITEMS.getValue(id);
		}

		public ResourceLocation m_7981_(Item item) {
			return ForgeRegistries.ITEMS.getKey(item);
		}
	};
}
