/*
 * While the DigimonEntity's behavior state is FLEEING and a living threat exists, this goal runs
 * it 12 blocks directly away at the given speed. It calls m_6710_ with null on start and on every
 * tick, and re-picks the flight point every 20 ticks of f_19797_ or when navigation reports
 * m_26571_. It stops when the state changes, no threat remains, or m_26571_ reports true at the
 * continue check.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BehaviorState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Fleeing digimon run away from the current attacker/threat.
 * The attack target is cleared while the digimon is in FLEEING state.
 */
public class DigimonFleeGoal extends Goal {

    private final DigimonEntity digi;
    private final double speed;

    public DigimonFleeGoal(DigimonEntity digi, double speed) {
        this.digi = digi;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Starts only when getThreat finds a living entity, so FLEEING alone is not enough.
        return this.digi.getBehaviorState() == BehaviorState.FLEEING
            && this.getThreat() != null;
    }

    @Override
    public boolean m_8045_() {
        return this.digi.getBehaviorState() == BehaviorState.FLEEING
            && this.getThreat() != null
            && !this.digi.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        this.digi.m_6710_(null); // Don't attack while fleeing
        this.fleeFromThreat();
    }

    @Override
    public void m_8037_() {
        // Keep canceling attack targets
        this.digi.m_6710_(null);

        // Re-evaluate flee direction every 20 ticks or if path is done
        if (this.digi.f_19797_ % 20 == 0 || this.digi.m_21573_().m_26571_()) {
            this.fleeFromThreat();
        }
    }

    @Override
    public void m_8041_() {
        // Stop moving
        this.digi.m_21573_().m_26573_();
    }

    /**
     * m_21188_ is checked before m_5448_; a null or dead entry falls through, and null from both
     * ends the goal.
     */
    private LivingEntity getThreat() {
        LivingEntity target = this.digi.m_21188_();
        if (target != null && target.m_6084_()) return target;

        target = this.digi.m_5448_();
        if (target != null && target.m_6084_()) return target;

        return null;
    }

    /**
     * The result of m_26519_ is not checked; a new point is only computed on the next 20-tick mark
     * or when navigation reports m_26571_.
     */
    private void fleeFromThreat() {
        LivingEntity threat = this.getThreat();
        if (threat == null) return;

        Vec3 away = this.digi.m_20182_().m_82546_(threat.m_20182_());
        // Overlapping positions give no direction, so a random horizontal one is used before
        // normalizing.
        if (away.m_82556_() < 0.001) {
            away = new Vec3(this.digi.m_217043_().m_188500_() - 0.5, 0.0, this.digi.m_217043_().m_188500_() - 0.5);
        }
        away = away.m_82541_();

        double fleeDistance = 12.0;
        // Only X and Z of the normalized vector move the point, so height difference shortens the
        // run. For example, a threat offset of (3, 4, 0) gives (0.6, 0.8, 0) and a point 7.2
        // blocks away.
        double targetX = this.digi.m_20185_() + away.f_82479_ * fleeDistance;
        double targetY = this.digi.m_20186_();
        double targetZ = this.digi.m_20189_() + away.f_82481_ * fleeDistance;

        this.digi.m_21573_().m_26519_(targetX, targetY, targetZ, this.speed);
    }
}
