/*
 * One effect class shared by the listed status types, told apart by the type passed at
 * construction. Only POISON has tick behaviour: its gate holds on durations leaving remainder 1
 * modulo 60, and every other type fails the gate outright. Both the gate and the action recheck
 * the type, so a non-Poison instance never deals damage.
 */
package mod.cyan.digimobs.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Marker effect for Digimon status conditions. Only Poison acts on its own, dealing damage equal to
 * its amplifier (at least 1) every three seconds.
 */
public final class SimpleDigimonEffect extends MobEffect {

    private static final int POISON_INTERVAL_TICKS = 60;

    public enum StatusType {
        PARALYZE,
        POISON,
        BUG,
        DISEASE,
        DOT,
        GUTS,
        INJURY,
        PANIC,
        SLEEP,
        STUN,
        TAUNT
    }

    private final StatusType type;

    public SimpleDigimonEffect(MobEffectCategory category, int color, StatusType type) {
        super(category, color);
        this.type = type;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return type == StatusType.POISON && duration > 0 && duration % POISON_INTERVAL_TICKS == 1;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (type != StatusType.POISON || entity.m_9236_().f_46443_ || !entity.m_6084_()) return;
        entity.m_6469_(entity.m_269291_().m_269425_(), Math.max(1, amplifier));
    }
}
