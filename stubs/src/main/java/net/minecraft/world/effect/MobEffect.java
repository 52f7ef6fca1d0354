// Stand-in for Minecraft's MobEffect: holds only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /**
     * Category and color are ignored in this stub; Minecraft stores both.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    // called for each tick on which m_6584_ answers true
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
