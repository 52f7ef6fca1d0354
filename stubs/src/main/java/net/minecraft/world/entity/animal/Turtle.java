// Stand-in for Minecraft's Turtle: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Turtle extends net.minecraft.world.entity.animal.Animal {
    public Turtle(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
