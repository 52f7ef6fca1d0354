// Stand-in for Minecraft's Shulker: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Shulker extends net.minecraft.world.entity.PathfinderMob {
    public Shulker(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
