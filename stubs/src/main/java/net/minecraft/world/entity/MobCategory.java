// Stand-in for Minecraft's MobCategory: holds only what the mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE
}
