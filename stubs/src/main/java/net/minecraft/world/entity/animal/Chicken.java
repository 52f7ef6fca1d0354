// Stand-in for Minecraft's Chicken: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Chicken extends net.minecraft.world.entity.animal.Animal {
    public Chicken(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
