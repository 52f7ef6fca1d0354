// Stand-in for Minecraft's AbstractFish: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public abstract class AbstractFish extends net.minecraft.world.entity.PathfinderMob {
    protected AbstractFish(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
