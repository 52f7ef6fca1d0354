// Stand-in for Minecraft's Mule: holds only what the mod calls.
package net.minecraft.world.entity.animal.horse;

public class Mule extends net.minecraft.world.entity.animal.Animal {
    public Mule(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
