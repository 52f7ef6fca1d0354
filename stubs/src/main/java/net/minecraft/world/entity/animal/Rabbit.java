// Stand-in for Minecraft's Rabbit: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Rabbit extends net.minecraft.world.entity.animal.Animal {
    public Rabbit(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
