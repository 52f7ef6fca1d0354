// Stand-in for Minecraft's MagmaCube: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class MagmaCube extends net.minecraft.world.entity.monster.Slime {
    public MagmaCube(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
