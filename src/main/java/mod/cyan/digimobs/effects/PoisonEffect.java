/*
 * Poison effect whose potency comes from the caster's magic skill and whose tick duration comes
 * from static helpers. The tick gate and the tick action then deal damage at intervals. The gate
 * opens once per 60-tick window, and the action skips client-side levels and entities failing
 * m_6084_.
 */
package mod.cyan.digimobs.effects;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Poison potency is ((Magic - 225) / 5), clamped between 1 and 55. While active, the effect deals
 * damage equal to its amplifier (at least 1) every three seconds.
 */
public final class PoisonEffect extends MobEffect {

    private static final int MIN_POTENCY = 1;
    private static final int MAX_MAGIC_SKILL = 500;
    private static final int MAX_POTENCY = 55;
    private static final int DURATION_SECONDS = 90;
    private static final int DAMAGE_INTERVAL_TICKS = 60;

    public PoisonEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    public static int calculatePotency(DigimonEntity caster) {
        int magicSkill = Mth.m_14045_(caster.stats.getMagicSkill(), 0, MAX_MAGIC_SKILL);
        // Magic is capped to 0..500 first, so the result tops out at 55. For example, 400 gives
        // 35, while 100 gives floorDiv(-125, 5) = -25, which is raised to 1.
        int potency = Math.floorDiv(magicSkill - 225, 5);
        return Mth.m_14045_(potency, MIN_POTENCY, MAX_POTENCY);
    }

    public static int calculateDurationTicks(boolean partialResist) {
        int seconds = partialResist ? DURATION_SECONDS / 2 : DURATION_SECONDS;
        return seconds * 20;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Holds only on duration values that leave remainder 1 when divided by 60, such as 1741 or
        // 61, but not 1740.
        return duration > 0 && duration % DAMAGE_INTERVAL_TICKS == 1;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_ || !entity.m_6084_()) {
            return;
        }
        // An amplifier of 0 still deals 1 damage.
        int damage = Math.max(1, amplifier);
        entity.m_6469_(entity.m_269291_().m_269425_(), damage);
    }
}
