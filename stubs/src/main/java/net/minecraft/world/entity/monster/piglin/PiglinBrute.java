// Stand-in for Minecraft's PiglinBrute: holds only what the mod calls.
package net.minecraft.world.entity.monster.piglin;

public class PiglinBrute extends net.minecraft.world.entity.monster.Monster {
    public PiglinBrute(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
