// Stand-in for Minecraft's Husk: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Husk extends net.minecraft.world.entity.monster.Zombie {
    public Husk(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
