// Stand-in for Minecraft's Pig: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Pig extends net.minecraft.world.entity.animal.Animal {
    public Pig(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
