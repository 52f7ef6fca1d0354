// Stand-in for Minecraft's Ocelot: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class Ocelot extends net.minecraft.world.entity.animal.Animal {
    public Ocelot(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
