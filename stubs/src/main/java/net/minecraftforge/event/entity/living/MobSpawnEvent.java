// Stand-in for Forge's MobSpawnEvent: holds only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;

// A result of DENY stops the spawn.
public class MobSpawnEvent extends LivingEvent {
    public MobSpawnEvent(Mob mob) {
        super(mob);
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }
}
