// Stand-in for Minecraft's Squid: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Squid extends net.minecraft.world.entity.PathfinderMob {
    public Squid(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
