// Stand-in for Minecraft's AdvancementProgress: holds only what the mod calls.
package net.minecraft.advancements;

public class AdvancementProgress {
	// Set when the advancement is awarded.
	public boolean done;

	public boolean m_8193_() {
		return done;
	}
}
