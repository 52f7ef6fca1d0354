// Stand-in for Minecraft's SoundSource: holds only what the mod calls.
package net.minecraft.sounds;

public enum SoundSource {
	HOSTILE, NEUTRAL
}
