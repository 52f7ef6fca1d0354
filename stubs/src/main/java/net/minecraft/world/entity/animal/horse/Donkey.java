// Stand-in for Minecraft's Donkey: holds only what the mod calls.
package net.minecraft.world.entity.animal.horse;

public class Donkey extends net.minecraft.world.entity.animal.Animal {
    public Donkey(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
