// Stand-in for Minecraft's FormattedCharSequence: holds only what the mod calls.
package net.minecraft.util;

public interface FormattedCharSequence {
}
