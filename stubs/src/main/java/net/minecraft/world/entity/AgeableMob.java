// Stand-in for Minecraft's AgeableMob: holds only what the mod calls.
package net.minecraft.world.entity;

public abstract class AgeableMob extends net.minecraft.world.entity.PathfinderMob {
    protected AgeableMob(EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
