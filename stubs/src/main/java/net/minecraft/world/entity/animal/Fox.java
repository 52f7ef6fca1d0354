// Stand-in for Minecraft's Fox: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Fox extends net.minecraft.world.entity.animal.Animal {
    public Fox(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
