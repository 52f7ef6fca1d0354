// Stand-in for Minecraft's Horse: holds only what the mod calls.
package net.minecraft.world.entity.animal.horse;

public class Horse extends net.minecraft.world.entity.animal.Animal {
    public Horse(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
