/*
 * Water move control that pushes a Digimon toward its move target, but only while the move control
 * is in MOVE_TO and navigation is not done; otherwise speed is set to zero.
 */
package mod.cyan.digimobs.entities.ai;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

public class WaterMoveControl extends MoveControl {
	private final DigimonEntity digimon;
	public WaterMoveControl(DigimonEntity digimon) {
		super(digimon);
		this.digimon = digimon;
	}

	@Override
	public void m_8126_() {

		if (this.f_24981_ == Operation.MOVE_TO && !digimon.m_21573_().m_26571_()) {
			float sprintSpeed = (float) (this.f_24978_ * digimon.m_21133_(Attributes.f_22279_));
			// Blends the current speed toward speedModifier times the movement attribute by a
			// factor of 0.125 each tick.
			digimon.m_7910_(Mth.m_14179_(0.125F, digimon.m_6113_(), sprintSpeed));
			double dx = this.f_24975_ - digimon.m_20185_();
			double dy = this.f_24976_ - digimon.m_20186_();
			double dz = this.f_24977_ - digimon.m_20189_();
			double distanceSq = dx * dx + dy * dy + dz * dz;
			// A squared distance under 1e-4 means within 0.01 blocks, so speed is damped by 0.8
			// instead of dividing by a near-zero distance.
			if (distanceSq < 1.0E-4D) {
				digimon.m_20256_(digimon.m_20184_().m_82490_(0.8D));
				return;
			}
			double distance = Math.sqrt(distanceSq);
			// A speed of 0.5 gives a step of 0.04, while a speed of 0.1 gives 0.008, which is
			// raised to the 0.015 floor.
			double moveStep = Math.max(0.015D, digimon.m_6113_() * 0.08D);
			digimon.m_20256_(digimon.m_20184_().m_82520_(
				dx / distance * moveStep,
				dy / distance * moveStep,
				dz / distance * moveStep
			));
			if (dx != 0.0D || dz != 0.0D) {
				// Converts the atan2 angle to degrees and subtracts 90. Turning is limited to 90
				// degrees per tick, and the body follows the head yaw.
				float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
				digimon.m_146922_(this.m_24991_(digimon.m_146908_(), targetYaw, 90.0F));
				digimon.f_20883_ = digimon.m_146908_();			
			}
			digimon.f_19812_ = true;
		} else {
			digimon.m_7910_(0.0F);
		}	
	}
}
