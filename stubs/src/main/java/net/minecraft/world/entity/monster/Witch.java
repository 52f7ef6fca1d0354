// Stand-in for Minecraft's Witch: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Witch extends net.minecraft.world.entity.monster.Monster {
    public Witch(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
