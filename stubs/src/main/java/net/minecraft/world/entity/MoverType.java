// Stand-in for Minecraft's MoverType: holds only what the mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
