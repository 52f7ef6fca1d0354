// Stand-in for Minecraft's Ghast: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Ghast extends net.minecraft.world.entity.Mob {
    public Ghast(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
