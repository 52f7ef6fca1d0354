/*
 * Keeps the standard hurt-by retaliation, but never starts it while the behaviour state is PASSIVE
 * or FLEEING.
 */
package mod.cyan.digimobs.entities.ai;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BehaviorState;

import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

public class DigimonHurtByTargetGoal extends HurtByTargetGoal {

	private final DigimonEntity digi;

	public DigimonHurtByTargetGoal(DigimonEntity digi) {
		super(digi);
		this.digi = digi;
	}

	@Override
	public boolean m_8036_() {
		BehaviorState state = digi.getBehaviorState();
		if (state == BehaviorState.PASSIVE || state == BehaviorState.FLEEING) {
			return false;
		}
		return super.m_8036_();
	}

	@Override
	public boolean m_8045_() {
		BehaviorState state = digi.getBehaviorState();
		if (state == BehaviorState.PASSIVE || state == BehaviorState.FLEEING) {
			// When the state turns passive or fleeing mid-fight, the target is cleared as well, so
			// the Digimon stops attacking instead of just dropping the goal.
			digi.m_6710_(null);
			return false;
		}
		return super.m_8045_();
	}
}
