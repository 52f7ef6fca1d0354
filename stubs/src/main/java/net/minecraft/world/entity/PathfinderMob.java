// Stand-in for Minecraft's PathfinderMob: holds only what the mod calls.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
    protected PathfinderMob(EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
