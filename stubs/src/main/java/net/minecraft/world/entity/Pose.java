// Stand-in for Minecraft's Pose: holds only what the mod calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
