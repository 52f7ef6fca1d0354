// Stand-in for Minecraft's Guardian: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Guardian extends net.minecraft.world.entity.monster.Monster {
    public Guardian(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
