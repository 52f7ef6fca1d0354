/*
 * Heals a Digimon by its regen amount every 60 ticks on the server unless it carries Injury. The
 * tick gate passes every tick, and the action spaces the heals using f_19797_. It skips when
 * m_21223_ is already at or above m_21233_.
 */
package mod.cyan.digimobs.effects;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class RegenEffect extends MobEffect {

    private static final int REGEN_INTERVAL_TICKS = 60;

    public RegenEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;

        if (entity instanceof DigimonEntity digimon) {

            // Injury blocks healing
            if (digimon.m_21023_(ModPotions.INJURY.get())) return;


            // Only heal every 3 seconds (60 ticks)
            if (digimon.f_19797_ % REGEN_INTERVAL_TICKS != 0) return;

            if (digimon.m_21223_() >= digimon.m_21233_()) return;

            int regenAmount = digimon.stats.getRegenAmount();
            // A zero or negative regen amount makes the effect do nothing, so the heal call is
            // never made with it.
            if (regenAmount <= 0) return;

            digimon.m_5634_(regenAmount);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // apply every tick, but internally gated to 3s
    }
}
