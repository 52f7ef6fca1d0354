// Stand-in for Minecraft's SkeletonHorse: holds only what the mod calls.
package net.minecraft.world.entity.animal.horse;

public class SkeletonHorse extends net.minecraft.world.entity.animal.Animal {
    public SkeletonHorse(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
