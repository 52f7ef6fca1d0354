// Stand-in for Minecraft's Endermite: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Endermite extends net.minecraft.world.entity.monster.Monster {
    public Endermite(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
