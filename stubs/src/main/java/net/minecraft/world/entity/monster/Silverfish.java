// Stand-in for Minecraft's Silverfish: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Silverfish extends net.minecraft.world.entity.monster.Monster {
    public Silverfish(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
