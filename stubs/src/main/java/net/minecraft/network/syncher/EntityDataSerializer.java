// Stand-in for Minecraft's EntityDataSerializer: holds only what the mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
