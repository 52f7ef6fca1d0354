// Stand-in for Minecraft's Blaze: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Blaze extends net.minecraft.world.entity.monster.Monster {
    public Blaze(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
