// Stand-in for Minecraft's Strider: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class Strider extends net.minecraft.world.entity.animal.Animal {
    public Strider(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
