// Stand-in for Minecraft's DamageSources: holds only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// One per level; sources without an entity are shared, so they can be compared by identity.
public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null), magic = new DamageSource("magic", null),
            inWall = new DamageSource("inWall", null), fall = new DamageSource("fall", null), drown = new DamageSource("drown", null);

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_269318_() {
        return inWall;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource drown() {
        return drown;
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player);
    }
}
