// Stand-in for Minecraft's Pillager: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Pillager extends net.minecraft.world.entity.monster.Monster {
    public Pillager(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
