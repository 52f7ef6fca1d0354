// Stand-in for Minecraft's Panda: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Panda extends net.minecraft.world.entity.animal.Animal {
    public Panda(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
