// Stand-in for Minecraft's Skeleton: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Skeleton extends net.minecraft.world.entity.monster.Monster {
    public Skeleton(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
