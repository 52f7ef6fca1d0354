/*
 * Refills a Digimon's energy stat by its recharge amount every 60 ticks while the effect is active
 * on the server, then sends the new stats to clients. The tick gate passes every tick only for the
 * instance registered as ModPotions.RECHARGE. The action itself spaces the refills using f_19797_.
 */
package mod.cyan.digimobs.effects;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketSyncStats;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ReChargeEffect extends MobEffect {

    private static final int RECHARGE_INTERVAL_TICKS = 60;

    public ReChargeEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;

        if (entity instanceof DigimonEntity digimon) {

            // Disease blocks energy recharge
            if (digimon.m_21023_(ModPotions.DISEASE.get())) return;

            // Recharge every 3 seconds (60 ticks)
            if (digimon.f_19797_ % RECHARGE_INTERVAL_TICKS != 0) return;

            int rechargeAmount = digimon.stats.getRechargeAmount();
            // A zero or negative amount does nothing and also skips the client sync.
            if (rechargeAmount <= 0) return;

            int currentEnergy = digimon.stats.getEnergy();
            int maxEnergy = digimon.stats.getMaxEnergy();
            if (currentEnergy >= maxEnergy) return;

            // Energy is capped at the maximum: 95 of 100 with an amount of 10 becomes 100, not
            // 105.
            digimon.stats.setEnergy(Math.min(maxEnergy, currentEnergy + rechargeAmount));


            // Sync to clients
            PacketSyncStats.sendUpdate(digimon);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return this == ModPotions.RECHARGE.get();
    }
}
