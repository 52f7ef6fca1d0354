// Stand-in for Minecraft's ElderGuardian: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class ElderGuardian extends net.minecraft.world.entity.monster.Guardian {
    public ElderGuardian(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
