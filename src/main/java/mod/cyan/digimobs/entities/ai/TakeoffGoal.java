/*
 * Lets a grounded flier randomly lift off. Start kicks it upward and marks flying drift, then each
 * of the next 12 ticks keeps its climb at 0.12 or more, and stop clears the drift flag.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class TakeoffGoal extends Goal {

	private final DigimonEntity digimon;
	/**
	 * Odds denominator for takeoff; it is used as a random bound, so it must be positive. A value
	 * of 40 means one chance in 40 per check.
	 */
	private final int chance;
	private int takeoffTicks;

	public TakeoffGoal(DigimonEntity digimon, int chance) {
		this.digimon = digimon;
		this.chance = chance;
		this.m_7021_(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean m_8036_() {
		if (digimon.isFarmResident()) return false;
		if (!digimon.flys()) return false;
		if (digimon.m_20069_()) return false;
		if (digimon.m_20160_()) return false;
		if (digimon.m_21827_()) return false;
		if (digimon.m_5448_() != null) return false;
		// Only a Digimon on the ground can take off.
		if (!digimon.m_20096_()) return false;

		return digimon.m_217043_().m_188503_(this.chance) == 0;
	}

	@Override
	public void m_8056_() {
		this.takeoffTicks = 12;
		this.digimon.isFlyingDrift = true;
		// Stops navigation so that a ground path does not pull the Digimon back down during the
		// jump.
		this.digimon.m_21573_().m_26573_();

		Vec3 movement = digimon.m_20184_();
		// An initial vertical speed of 0.45 keeps horizontal speed unchanged.
		this.digimon.m_20334_(movement.f_82479_, 0.45, movement.f_82481_);
		this.digimon.f_19812_ = true;
	}

	@Override
	public boolean m_8045_() {
		// Ends early if the Digimon lands in water, sits, stops flying or becomes a farm resident.
		return this.takeoffTicks > 0 && digimon.flys() && !digimon.m_20069_() && !digimon.m_21827_()
			&& !digimon.isFarmResident();
	}

	@Override
	public void m_8037_() {
		this.takeoffTicks--;
		Vec3 movement = this.digimon.m_20184_();
		// Raises vertical speed to 0.12 only when it has fallen below that, so a faster climb is
		// left alone.
		if (movement.f_82480_ < 0.12) {
			this.digimon.m_20334_(movement.f_82479_, 0.12, movement.f_82481_);
			this.digimon.f_19812_ = true;
		}
	}

	@Override
	public void m_8041_() {
		this.digimon.isFlyingDrift = false;
	}
}
