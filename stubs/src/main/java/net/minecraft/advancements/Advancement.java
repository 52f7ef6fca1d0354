// Stand-in for Minecraft's Advancement: holds only what the mod calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
	private final ResourceLocation id;
	// the advancement file's "criteria" (read by the triggers)
	public final JsonObject criteria;

	public Advancement(ResourceLocation id, JsonObject criteria) {
		this.id = id;
		this.criteria = criteria;
	}

	public ResourceLocation m_138327_() {
		return id;
	}
}
