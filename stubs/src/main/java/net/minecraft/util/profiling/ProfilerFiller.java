// Stand-in for Minecraft's ProfilerFiller: holds only what the mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
