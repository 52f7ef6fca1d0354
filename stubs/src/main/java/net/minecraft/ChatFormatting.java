// Stand-in for Minecraft's ChatFormatting: holds only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
	RED, DARK_PURPLE, GREEN, GRAY, YELLOW, LIGHT_PURPLE
}
