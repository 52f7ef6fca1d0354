// Stand-in for Minecraft's Util: holds only what the mod calls.
package net.minecraft;

public class Util {
	public static long m_137550_() {
		return System.nanoTime() / 1000000L;
	}
}
