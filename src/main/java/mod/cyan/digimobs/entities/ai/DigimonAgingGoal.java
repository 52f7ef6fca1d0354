package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Ages the Digimon: Age() once per tick, so one age per 24000 ticks at the default age modifier.
 */
public class DigimonAgingGoal extends Goal {
	private final DigimonEntity digimon;

	public DigimonAgingGoal(DigimonEntity digimon) {
		this.digimon = digimon;
		// No flags, so aging never blocks other goals.
		this.m_7021_(EnumSet.noneOf(Flag.class));
	}

	@Override
	public boolean m_8036_() {
		// Always active, so Age() runs on every tick the goal system runs.
		return true;
	}

	@Override
	public void m_8037_() {
		this.digimon.Age();
	}
}
