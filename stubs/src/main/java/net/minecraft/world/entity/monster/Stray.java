// Stand-in for Minecraft's Stray: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Stray extends net.minecraft.world.entity.monster.Skeleton {
    public Stray(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
