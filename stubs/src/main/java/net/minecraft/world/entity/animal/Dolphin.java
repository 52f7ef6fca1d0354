// Stand-in for Minecraft's Dolphin: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Dolphin extends net.minecraft.world.entity.PathfinderMob {
    public Dolphin(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
