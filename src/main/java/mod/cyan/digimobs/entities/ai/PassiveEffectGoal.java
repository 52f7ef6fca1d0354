/*
 * Runs for the whole life of the Digimon and, once every 20 ticks, grants hidden 80-tick REGEN or
 * RECHARGE effects from its stats.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.goal.Goal;

public class PassiveEffectGoal extends Goal {
    private final DigimonEntity digimon;
    private int checkTimer;

    public PassiveEffectGoal(DigimonEntity digimon) {
        this.digimon = digimon;
        this.m_7021_(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean m_8036_() {
        return true;
    }

    @Override
    public boolean m_8045_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (++checkTimer < 20) {
            return;
        }
        checkTimer = 0;

        int regenAmount = digimon.stats.getRegenAmount();
        // REGEN is granted only when the regen stat is positive, INJURY and REGEN are both absent,
        // and health is below max. Because an active effect blocks reapplying, the 80-tick effect
        // runs out before it is renewed.
        if (regenAmount > 0 && !digimon.m_21023_(ModPotions.INJURY.get()) && !digimon.m_21023_(ModPotions.REGEN.get()) && digimon.m_21223_() < digimon.m_21233_()) {
            // The two false flags make the effect non-ambient and hidden.
            digimon.m_7292_(new MobEffectInstance(ModPotions.REGEN.get(), 80, 0, false, false));
        }

        int rechargeAmount = digimon.stats.getRechargeAmount();
        // Integer division applies, so a max energy of 15 gives a threshold of 7. DISEASE or an
        // active RECHARGE blocks the grant.
        if (rechargeAmount > 0 && !digimon.m_21023_(ModPotions.DISEASE.get()) && !digimon.m_21023_(ModPotions.RECHARGE.get()) && digimon.stats.getEnergy() <= digimon.stats.getMaxEnergy() / 2) {
            digimon.m_7292_(new MobEffectInstance(ModPotions.RECHARGE.get(), 80, 0, false, false));
        }
    }
}
