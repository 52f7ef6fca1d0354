// Stand-in for Minecraft's Mth: holds only what the mod calls.
package net.minecraft.util;

public class Mth {
	public static int m_14045_(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float m_14036_(float v, float min, float max) {
		return Math.min(Math.max(v, min), max);
	}

	public static double m_14008_(double v, double min, double max) {
		return Math.min(Math.max(v, min), max);
	}

	public static double m_14136_(double y, double x) {
		return Math.atan2(y, x);
	}

	public static int m_14167_(float v) {
		return (int) Math.ceil(v);
	}

	/**
	 * Exact Math.sin here; Minecraft reads a lookup table, so results differ slightly.
	 */
	public static float m_14031_(float rad) {
		return (float) Math.sin(rad);
	}

	public static float m_14089_(float rad) {
		return (float) Math.cos(rad);
	}

	public static float m_14179_(float delta, float start, float end) {
		return start + delta * (end - start);
	}
}
