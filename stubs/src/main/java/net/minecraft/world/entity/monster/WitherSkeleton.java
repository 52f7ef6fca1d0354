// Stand-in for Minecraft's WitherSkeleton: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class WitherSkeleton extends net.minecraft.world.entity.monster.Skeleton {
    public WitherSkeleton(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
