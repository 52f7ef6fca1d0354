// Stand-in for Minecraft's PolarBear: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class PolarBear extends net.minecraft.world.entity.animal.Animal {
    public PolarBear(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
