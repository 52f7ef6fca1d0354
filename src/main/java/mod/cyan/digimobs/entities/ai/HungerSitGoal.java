/*
 * Once a second, makes a starving Digimon sit when it has no target and is not already sitting.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.world.entity.ai.goal.Goal;

public class HungerSitGoal extends Goal {
	private final DigimonEntity digimon;
	private int checkTimer = 0;

	public HungerSitGoal(DigimonEntity digimon) {
		this.digimon = digimon;
		this.m_7021_(EnumSet.noneOf(Flag.class));
	}

	@Override
	public boolean m_8036_() {
		return true;
	}

	@Override
	public void m_8037_() {
		// With 20 ticks per check, hunger is tested about once per second and not on every tick.
		if (++checkTimer >= 20) {
			checkTimer = 0;
			// A weight of zero or less is treated as hungry.
			boolean hungry = digimon.stats.getWeight() <= 0;
			boolean hasTarget = digimon.m_5448_() != null;

			if (hungry && !digimon.m_21827_() && !hasTarget) {
				digimon.m_21839_(true);
				// Stops navigation so that the Digimon does not keep walking after being told to
				// sit.
				digimon.m_21573_().m_26573_();
			}
		}
	}
}
