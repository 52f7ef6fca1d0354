// Stand-in for Minecraft's Llama: holds only what the mod calls.
package net.minecraft.world.entity.animal.horse;

public class Llama extends net.minecraft.world.entity.animal.Animal {
    public Llama(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
