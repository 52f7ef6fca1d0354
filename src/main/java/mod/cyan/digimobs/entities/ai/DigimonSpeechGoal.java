/*
 * Counts down a Digimon's speechTime once per tick and clears its world text when the count
 * reaches zero. It claims no flags, so it runs alongside other goals.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.world.entity.ai.goal.Goal;

public class DigimonSpeechGoal extends Goal {
	private final DigimonEntity digimon;

	public DigimonSpeechGoal(DigimonEntity digimon) {
		this.digimon = digimon;
		this.m_7021_(EnumSet.noneOf(Flag.class));
	}

	@Override
	public boolean m_8036_() {
		return this.digimon.speechTime > 0;
	}

	@Override
	public boolean m_8045_() {
		return this.digimon.speechTime > 0;
	}

	@Override
	public void m_8037_() {
		if (this.digimon.speechTime > 0) {
			this.digimon.speechTime--;
			// Clearing happens only on the tick that reaches zero, so text set without a positive
			// speechTime stays.
			if (this.digimon.speechTime <= 0) {
				this.digimon.setWorldText("");
			}
		}
	}
}
