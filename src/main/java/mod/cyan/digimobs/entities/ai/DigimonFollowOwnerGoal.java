/*
 * Makes a Digimon follow its owner in one of three ways. Fliers out of water head for a point
 * above the owner, swimmers in water head for a point at the owner's swim depth, and all others
 * path straight to the owner. The goal engages once the owner is beyond startDistance and runs
 * until it is within stopDistance, or until the Digimon turns berserk, becomes a farm resident or
 * m_21827_ is true. Start zeroes the water path value for non-swimmers and stop puts the saved
 * value back, so the two calls must pair. Paths are recomputed on a countdown, and a far owner
 * triggers a teleport.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class DigimonFollowOwnerGoal extends Goal {

	private final DigimonEntity digi;
	/**
	 * Set only when activation succeeds and cleared on stop, so tick and the nudge return early
	 * while it is null.
	 */
	private LivingEntity owner;
	private final LevelReader level;
	private final double speedModifier;
	private PathNavigation navigation;
	/**
	 * Ticks left before the next path recompute; start resets it to 0 so the first tick recomputes
	 * at once.
	 */
	private int timeToRecalcPath;
	private final float stopDistance;
	private final float startDistance;
	/**
	 * Saved and restored only for Digimon that do not swim, so that swimmers keep their own water
	 * value.
	 */
	private float oldWaterCost;
	/**
	 * Constructor flag used only to allow teleport targets above leaves; it is separate from
	 * digi.flys().
	 */
	private final boolean canFly;

	public DigimonFollowOwnerGoal(DigimonEntity pDigi, double pSpeedModifier, float pStartDistance, float pStopDistance, boolean flying) {
		this.digi = pDigi;
		this.level = pDigi.m_9236_();
		this.speedModifier = pSpeedModifier;
		this.navigation = pDigi.m_21573_();
		this.startDistance = pStartDistance;
		this.stopDistance = pStopDistance;
		this.canFly = flying;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		if (digi.brain.isBerserk(digi)) return false;
		LivingEntity ownerEntity = this.digi.m_269323_();
		if (digi.isFarmResident()) return false;
		if (ownerEntity != null && !digi.m_5912_()) {
			if (ownerEntity.m_5833_()) return false;
			if (this.digi.m_21523_()) return false;
			if (this.digi.m_21827_()) return false;
			// Squared distances avoid a square root, so a startDistance of 10 is compared against
			// 100.
			if (this.digi.m_20280_(ownerEntity) < this.startDistance * this.startDistance) return false;
			
			this.owner = ownerEntity;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean m_8045_() {
		if (digi.brain.isBerserk(digi)) return false;
		if (digi.isFarmResident()) return false;
		if (this.owner != null && this.owner.m_6084_()) {
			if (this.digi.m_21827_()) return false;
			if (this.digi.m_20280_(this.owner) <= this.stopDistance * this.stopDistance) return false;
			// These movers can be steered through the move control when pathing fails, so a
			// finished navigation must not end the goal for them.
			if (this.digi.flys() || (this.digi.swims() && this.digi.m_20069_())) return true;
			return !this.navigation.m_26571_();
		} else {
			return false;
		}
	}

	@Override
	public void m_8056_() {
		this.timeToRecalcPath = 0;
		this.navigation = this.digi.m_21573_();

		if (!this.digi.swims()) {
			this.oldWaterCost = this.digi.m_21439_(BlockPathTypes.WATER);
			this.digi.m_21441_(BlockPathTypes.WATER, 0.0F);
		}

		if (this.digi.flys() && !this.digi.m_20069_()) {
			this.digi.isFlyingDrift = true;
		}
	}

	@Override
	public void m_8041_() {
		this.owner = null;
		this.navigation = this.digi.m_21573_();
		this.navigation.m_26573_();
		this.digi.isFlyingDrift = false;
		if (!this.digi.swims()) {
			this.digi.m_21441_(BlockPathTypes.WATER, this.oldWaterCost);
		}
	}

	@Override
	public void m_8037_() {
		// Calls stop directly so that the water value and flying drift are restored even while the
		// goal is still running.
		if (digi.brain.isBerserk(digi)) {
			this.m_8041_();
			return;
		}
		if (this.owner == null) return;
		this.navigation = this.digi.m_21573_();
		this.digi.m_21563_().m_24960_(this.owner, 10.0F, this.digi.m_8132_());
		// Between recomputes only the vertical nudge runs, keeping path requests down to one per
		// countdown.
		if (--this.timeToRecalcPath > 0) {
			applySoftFollowNudge();
			return;
		}
		this.timeToRecalcPath = this.m_183277_(6);

		if (this.digi.m_21523_() || this.digi.m_20159_()) return;

		// A squared distance of 200 is about 14.1 blocks. canTeleportNearOwner draws its own
		// random spots, so teleportToOwner can still fail to find one.
		if (this.digi.m_20280_(this.owner) >= 200.0 && this.canTeleportNearOwner()) {
			this.teleportToOwner();
			return;
		}

		if (this.digi.flys() && !this.digi.m_20069_()) {
			this.digi.isFlyingDrift = true;
			double flyingY = this.getFlyingFollowY();
			boolean followingFlying = this.navigation.m_26519_(
				this.owner.m_20185_(),
				flyingY,
				this.owner.m_20189_(),
				this.speedModifier
			);
			// When no path can be made, the target goes straight to the move control so the flier
			// still heads toward the owner.
			if (!followingFlying) {
				this.digi.m_21566_().m_6849_(this.owner.m_20185_(), flyingY, this.owner.m_20189_(), this.speedModifier);
			}
			applySoftFollowNudge();
			return;
		}

		if (this.digi.swims() && this.digi.m_20069_()) {
			double swimmingY = this.getSwimmingFollowY();
			boolean followingWater = this.navigation.m_26519_(
				this.owner.m_20185_(),
				swimmingY,
				this.owner.m_20189_(),
				this.speedModifier
			);
			if (!followingWater) {
				this.digi.m_21566_().m_6849_(this.owner.m_20185_(), swimmingY, this.owner.m_20189_(), this.speedModifier);
			}
			applySoftFollowNudge();
			return;
		}

		// Walkers are handed the owner entity itself, not a point.
		this.navigation.m_5624_(this.owner, this.speedModifier);
	}

	private double getFlyingFollowY() {
		double baseY = this.owner.m_20186_();
		// Aims higher (+0.75) when the owner is neither m_20096_ nor m_20069_, and lower (+0.35)
		// otherwise.
		if (!this.owner.m_20096_() && !this.owner.m_20069_()) {
			return baseY + 0.75;
		}
		return baseY + 0.35;
	}

	private double getSwimmingFollowY() {
		if (this.owner.m_20069_()) {
			// With an m_20206_ of 1.8 the target is 0.81 above the owner's feet.
			return this.owner.m_20186_() + this.owner.m_20206_() * 0.45;
		}
		return this.owner.m_20186_();
	}

	private void applySoftFollowNudge() {
		if (this.owner == null) return;

		if (this.digi.flys() && !this.digi.m_20069_() && !this.digi.m_20096_()) {
			double targetY = this.getFlyingFollowY();
			// Replaces vertical speed with 6% of the height gap, clamped. A gap of 3 gives 0.18,
			// which is cut to 0.10, while a gap of 0.5 gives 0.03. Horizontal speed is kept.
			double nudge = Mth.m_14008_((targetY - this.digi.m_20186_()) * 0.06, -0.10, 0.10);
			Vec3 movement = this.digi.m_20184_();
			this.digi.m_20334_(movement.f_82479_, nudge, movement.f_82481_);
			this.digi.f_19812_ = true;
			return;
		}

		if (this.digi.swims() && this.digi.m_20069_()) {
			double targetY = this.getSwimmingFollowY();
			double nudge = Mth.m_14008_((targetY - this.digi.m_20186_()) * 0.06, -0.08, 0.08);
			Vec3 movement = this.digi.m_20184_();
			this.digi.m_20334_(movement.f_82479_, nudge, movement.f_82481_);
			this.digi.f_19812_ = true;
		}
	}

	private boolean canTeleportNearOwner() {
		BlockPos ownerPos = this.owner.m_20183_();
		// Up to 10 random spots within 3 blocks horizontally and 1 vertically of the owner's
		// block.
		for (int i = 0; i < 10; ++i) {
			int x = ownerPos.m_123341_() + this.randomIntInclusive(-3, 3);
			int y = ownerPos.m_123342_() + this.randomIntInclusive(-1, 1);
			int z = ownerPos.m_123343_() + this.randomIntInclusive(-3, 3);
			if (this.canTeleportTo(new BlockPos(x, y, z))) return true;
		}
		return false;
	}

	private void teleportToOwner() {
		BlockPos ownerPos = this.owner.m_20183_();
		for (int i = 0; i < 10; ++i) {
			int x = ownerPos.m_123341_() + this.randomIntInclusive(-3, 3);
			int y = ownerPos.m_123342_() + this.randomIntInclusive(-1, 1);
			int z = ownerPos.m_123343_() + this.randomIntInclusive(-3, 3);
			if (this.maybeTeleportTo(x, y, z)) return;
		}
	}

	private boolean maybeTeleportTo(int pX, int pY, int pZ) {
		// Rejects spots within 2 blocks of the owner on both X and Z, so the Digimon does not land
		// on top of the owner.
		if (Math.abs(pX - this.owner.m_20185_()) < 2.0 && Math.abs(pZ - this.owner.m_20189_()) < 2.0) return false;
		BlockPos targetPos = new BlockPos(pX, pY, pZ);
		if (!this.canTeleportTo(targetPos)) return false;
		// Places the Digimon at the block centre and stops navigation so that an old path is not
		// resumed from the new spot.
		this.digi.m_7678_(pX + 0.5, pY, pZ + 0.5, this.digi.m_146908_(), this.digi.m_146909_());
		this.navigation.m_26573_();
		return true;
	}

	private boolean canTeleportTo(BlockPos pPos) {
		// Shifts the Digimon's current box by the offset to the target block and tests the moved
		// box against the level.
		BlockPos relativePos = pPos.m_121996_(this.digi.m_20183_());
		if (!this.level.m_45756_(this.digi, this.digi.m_20191_().m_82338_(relativePos))) return false;

		// Fliers out of water need no floor, so only the space check applies to them.
		if (this.digi.flys() && !this.digi.m_20069_()) {
			return true;
		}

		BlockPathTypes pathType = WalkNodeEvaluator.m_77604_(this.level, pPos.m_122032_());
		if (pathType != BlockPathTypes.WATER && pathType != BlockPathTypes.WALKABLE) return false;
		BlockState belowState = this.level.m_8055_(pPos.m_7495_());
		// Walkers and swimmers also need a WALKABLE or WATER node, and they may not stand on
		// leaves unless canFly is set.
		return this.canFly || !(belowState.m_60734_() instanceof LeavesBlock);
	}

	private int randomIntInclusive(int pMin, int pMax) {
		// For (-3, 3) the bound passed is 7 and the offset is -3.
		return this.digi.m_217043_().m_188503_(pMax - pMin + 1) + pMin;
	}
}
