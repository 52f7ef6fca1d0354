// Stand-in for Minecraft's Phantom: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Phantom extends net.minecraft.world.entity.Mob {
    public Phantom(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
