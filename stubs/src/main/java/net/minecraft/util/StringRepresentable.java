// Stand-in for Minecraft's StringRepresentable: holds only what the mod calls.
package net.minecraft.util;

public interface StringRepresentable {
	String m_7912_();
}
