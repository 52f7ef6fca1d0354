// Stand-in for Minecraft's Zoglin: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Zoglin extends net.minecraft.world.entity.monster.Monster {
    public Zoglin(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
