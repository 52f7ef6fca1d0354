// Stand-in for Minecraft's MushroomCow: holds only what the mod calls.
package net.minecraft.world.entity.animal;

public class MushroomCow extends net.minecraft.world.entity.animal.Cow {
    public MushroomCow(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
