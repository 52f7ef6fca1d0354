package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Counts the special ability cooldown down by one each tick; it claims no control flags.
 */
public class AbilityCooldownGoal extends Goal {
	private final DigimonEntity digimon;

	public AbilityCooldownGoal(DigimonEntity digimon) {
		this.digimon = digimon;
		// No flags, so it runs alongside movement and targeting goals without blocking them.
		this.m_7021_(EnumSet.noneOf(Flag.class));
	}

	@Override
	public boolean m_8036_() {
		// Active only while a cooldown remains.
		return this.digimon.abilitycooldown > 0;
	}

	@Override
	public void m_8037_() {
		// The guard keeps the cooldown from going below 0.
		if (this.digimon.abilitycooldown > 0) this.digimon.abilitycooldown--;
	}
}
