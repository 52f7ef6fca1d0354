/*
 * Melee combat goal for a DigimonEntity that builds on MeleeAttackGoal with its own reach, attack
 * cooldown, pathing and vertical movement rules. Each m_8037_ call measures the gap between the
 * two bounding boxes and counts the cooldown down. It then adjusts flying motion and, when in
 * reach with sight, stops and strikes. Otherwise it runs stuck detection, repaths on a randomized
 * timer and still tries a strike. Flyers (flys()), swimmers (swims()) and walkers each approach in
 * their own way. m_8056_ raises the step height to at least 1.1 and m_8041_ restores the saved
 * value, so the two must run as a pair.
 */
package mod.cyan.digimobs.entities.ai;

import mod.cyan.digimobs.effects.StatusEffectHandler;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DigimonAttackGoal extends MeleeAttackGoal {
    protected final DigimonEntity mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    /**
     * Target position recorded at the last repath; shouldRepathTo treats all three being exactly
     * 0.0 as "nothing recorded yet".
     */
    private double pathedTargetX;
    private double pathedTargetY;
    private double pathedTargetZ;
    /**
     * Randomized delay before the next repath; the stuck check zeroes it to force an early repath.
     */
    private int ticksUntilNextPathRecalculation;
    /**
     * Attack cooldown, counted down once per m_8037_ call and refilled by m_25563_; attacks fire
     * only at 0 or below.
     */
    private int ticksUntilNextAttack;
    /**
     * Mob position sampled at start and on every fourth tick; handleStuckDetection measures
     * horizontal movement against it.
     */
    private double lastStuckX;
    private double lastStuckY;
    private double lastStuckZ;
    /**
     * Counter that rises on ticks without progress and falls on ticks with movement, so brief
     * pauses decay instead of piling up.
     */
    private int stuckTicks;
    /**
     * Value from m_274421_ before m_8056_ raised it, written back by m_8041_.
     */
    private float prevMaxUpStep;

    /**
     * The speed and long-memory flag are copied into this class's own fields because its repath
     * code reads them; the state argument is not stored.
     */
    public DigimonAttackGoal(DigimonEntity creature, double speedIn, boolean useLongMemory, int state) {
        super(creature, speedIn, useLongMemory);
        this.mob = creature;
        this.speedModifier = speedIn;
        this.followingTargetEvenIfNotSeen = useLongMemory;
    }

    @Override
    public boolean m_8036_() {
        // Farm residents never start this goal; otherwise the superclass check decides.
        if (mob.isFarmResident())
            return false;
        return super.m_8036_();
    }

    /**
     * Continues only while the mob is not a farm resident, the target is non-null and passes
     * m_6084_, m_21444_ accepts the target's block position, and the target is not a Player for
     * whom m_5833_ or m_7500_ is true.
     */
    public boolean m_8045_() {
        if (mob.isFarmResident())
            return false;
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_())
            return false;
        if (!mob.m_21444_(target.m_20183_()))
            return false;
        return !(target instanceof Player player) || (!player.m_5833_() && !player.m_7500_());
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.lastStuckX = mob.m_20185_();
        this.lastStuckY = mob.m_20186_();
        this.lastStuckZ = mob.m_20189_();
        this.stuckTicks = 0;
        // Math.max keeps a higher existing value: a step height of 0.6 becomes 1.1, but 1.5 stays
        // 1.5.
        this.prevMaxUpStep = mob.m_274421_();
        mob.m_274367_(Math.max(this.prevMaxUpStep, 1.1F));
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        mob.m_21561_(false);
        // Clears the drift flag that handleCombatMovementMode may have set, so it does not outlive
        // the goal.
        mob.isFlyingDrift = false;
        mob.m_274367_(this.prevMaxUpStep);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null)
            return;
        // Set again on every tick, not only in m_8056_.
        mob.m_21561_(true);
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Gap between bounding boxes rather than centre distance, so two large touching hitboxes
        // give 0; compared against the squared reach from m_6639_.
        double distanceSqr = getHitboxGapSqr(target);
        double attackReachSqr = m_6639_(target);
        boolean hasLineOfSight = mob.m_21574_().m_148306_(target);

        if (this.ticksUntilNextAttack > 0)
            --this.ticksUntilNextAttack;

        // Runs before the reach check, so the vertical push and drift flag are updated even on
        // ticks where the mob attacks.
        this.handleCombatMovementMode(target, distanceSqr, attackReachSqr);

        // In reach with sight, navigation is stopped and the tick ends after the attack, skipping
        // stuck detection and repathing.
        if (distanceSqr <= attackReachSqr && hasLineOfSight) {
            mob.m_21573_().m_26573_();

            // When m_21824_ is false, checkForTypeOfAttack may pick a special move; otherwise only
            // the plain strike m_6739_ is tried.
            if (!mob.m_21824_()) {
                this.checkForTypeOfAttack(target, distanceSqr);
            } else {
                this.m_6739_(target, distanceSqr);
            }
            return;
        }

        // Runs before the position resample below, so movement is measured against a sample taken
        // up to four ticks earlier.
        handleStuckDetection(distanceSqr, attackReachSqr);

        // Resamples only when f_19797_ is a multiple of 4, giving the stuck check a window of up
        // to four ticks.
        if ((mob.f_19797_ & 3) == 0) {
            this.lastStuckX = mob.m_20185_();
            this.lastStuckY = mob.m_20186_();
            this.lastStuckZ = mob.m_20189_();
        }

        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);

        // Repaths only if the target is in sight or long memory is on, the timer has run out, and
        // shouldRepathTo agrees.
        if ((this.followingTargetEvenIfNotSeen || hasLineOfSight) && this.ticksUntilNextPathRecalculation <= 0
                && this.shouldRepathTo(target)) {
            this.pathedTargetX = target.m_20185_();
            this.pathedTargetY = target.m_20186_();
            this.pathedTargetZ = target.m_20189_();
            // Base delay of 4 plus a random value from m_188503_(7), then raised for distance
            // below.
            this.ticksUntilNextPathRecalculation = 4 + mob.m_217043_().m_188503_(7);

            // Distant targets repath less often: a squared gap over 1024 (32 blocks) adds 10
            // ticks, over 256 (16 blocks) adds 5. For example, a 20-block gap gives 400 and adds
            // 5.
            if (distanceSqr > 1024.0D) {
                this.ticksUntilNextPathRecalculation += 10;
            } else if (distanceSqr > 256.0D) {
                this.ticksUntilNextPathRecalculation += 5;
            }

            boolean pathStarted;
            // Flying Digimon path toward the target's combat height, diving directly
            // when close above a target that stands on solid ground.
            if (mob.flys() && !mob.m_20069_() && !mob.m_20096_()) {
                double targetY = getCombatTargetY(target);
                if (shouldDirectDive(target, targetY)) {
                    mob.m_21573_().m_26573_();
                    mob.m_21566_().m_6849_(target.m_20185_(), targetY, target.m_20189_(), this.speedModifier);
                    pathStarted = true;
                } else {
                    pathStarted = mob.m_21573_().m_26519_(target.m_20185_(), targetY, target.m_20189_(),
                            this.speedModifier);
                    // When no path can be made, the move control is steered straight at the point;
                    // pathStarted stays false, so the next attempt is still delayed by 10 extra
                    // ticks.
                    if (!pathStarted) {
                        mob.m_21566_().m_6849_(target.m_20185_(), targetY, target.m_20189_(), this.speedModifier);
                    }
                }
            } else if (mob.swims() && mob.m_20069_()) {
                // Swimmers aim at getCombatTargetY, which for a target in water is its mid-height.
                pathStarted = mob.m_21573_().m_26519_(target.m_20185_(), getCombatTargetY(target), target.m_20189_(),
                        this.speedModifier);
                if (!pathStarted) {
                    mob.m_21566_().m_6849_(target.m_20185_(), getCombatTargetY(target), target.m_20189_(),
                            this.speedModifier);
                }
            } else {
                // Any other mob paths to the target entity itself rather than to a computed
                // height.
                pathStarted = mob.m_21573_().m_5624_(target, this.speedModifier);
            }

            if (!pathStarted)
                this.ticksUntilNextPathRecalculation += 10;

            // The summed delay is passed through m_183277_ before it is stored.
            this.ticksUntilNextPathRecalculation = m_183277_(this.ticksUntilNextPathRecalculation);
        }

        // Reached whether or not a repath happened. The attack methods recheck reach, cooldown and
        // sight, so out of range this does nothing.
        if (!mob.m_21824_()) {
            this.checkForTypeOfAttack(target, distanceSqr);
        } else {
            this.m_6739_(target, distanceSqr);
        }
    }

    /**
     * True when navigation reports m_26571_, or a flying airborne mob is more than one block above
     * a dry grounded target's combat height. It is also true when no target position is recorded
     * yet, when the target has moved a squared distance of at least 1.0 from the recorded point,
     * or when m_188501_ returns below 0.05.
     */
    private boolean shouldRepathTo(LivingEntity target) {
        if (mob.m_21573_().m_26571_())
            return true;
        if (mob.flys() && !mob.m_20069_() && !mob.m_20096_() && target.m_20096_() && !target.m_20069_()
                && mob.m_20186_() > getCombatTargetY(target) + 1.0D) {
            return true;
        }
        return this.pathedTargetX == 0.0D && this.pathedTargetY == 0.0D && this.pathedTargetZ == 0.0D
                || target.m_20275_(this.pathedTargetX, this.pathedTargetY, this.pathedTargetZ) >= 1.0D
                || mob.m_217043_().m_188501_() < 0.05F;
    }

    /**
     * Acts only for flyers outside water. If the target is airborne or more than a block above the
     * mob, it sets drift and leaves velocity alone. A flyer standing on ground is left untouched.
     * Otherwise it sets drift, may start a direct dive, and replaces vertical velocity with a
     * clamped push toward the combat height.
     */
    private void handleCombatMovementMode(LivingEntity target, double distanceSqr, double attackReachSqr) {
        if (mob.flys() && !mob.m_20069_()) {
            boolean targetIsAirborne = !target.m_20096_() && !target.m_20069_();
            if (targetIsAirborne || target.m_20186_() > mob.m_20186_() + 1.0D) {
                mob.isFlyingDrift = true;
                return;
            }

            if (mob.m_20096_()) {
                return;
            }

            mob.isFlyingDrift = true;

            double desiredY = getCombatTargetY(target);
            double dx = target.m_20185_() - mob.m_20185_();
            double dz = target.m_20189_() - mob.m_20189_();
            double horizontalSqr = dx * dx + dz * dz;
            boolean directDive = shouldDirectDive(target, desiredY);
            if (directDive) {
                mob.m_21573_().m_26573_();
                mob.m_21566_().m_6849_(target.m_20185_(), desiredY, target.m_20189_(), this.speedModifier);
            }

            // The push is 12% of the height difference, clamped to the range -0.20 to 0.08, so
            // descents can be faster than climbs. For example, 3 blocks above gives -0.36, clamped
            // to -0.20; 0.5 below gives 0.06.
            double yPush = Mth.m_14008_((desiredY - mob.m_20186_()) * 0.12D, -0.20D, 0.08D);
            if (mob.m_20186_() > desiredY + 1.0D) {
                yPush = Math.min(yPush, horizontalSqr <= 36.0D ? -0.12D : -0.06D);
            }

            Vec3 motion = mob.m_20184_();
            // Horizontal velocity is kept; only the vertical part is overwritten, and f_19812_ is
            // set after the direct change.
            mob.m_20334_(motion.f_82479_, yPush, motion.f_82481_);
            mob.f_19812_ = true;
            // Drift turns off once within twice the reach (four times the squared reach) and no
            // more than half a block above the target height.
            if (distanceSqr <= attackReachSqr * 4.0D && mob.m_20186_() <= desiredY + 0.5D) {
                mob.isFlyingDrift = false;
            }
        }
    }

    /**
     * True only for a target that passes m_20096_ and fails m_20069_, with the mob more than half
     * a block above targetY and within 6 blocks horizontally (squared distance 36).
     */
    private boolean shouldDirectDive(LivingEntity target, double targetY) {
        if (!target.m_20096_() || target.m_20069_()) {
            return false;
        }
        if (mob.m_20186_() <= targetY + 0.5D) {
            return false;
        }
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        return dx * dx + dz * dz <= 36.0D;
    }

    /**
     * In water the goal aims at half the target's m_20206_ height. Otherwise it aims at 35% of
     * that height, capped at one block above the base. For example, a height of 1.8 gives 0.63,
     * while a height of 4 gives 1.0.
     */
    private double getCombatTargetY(LivingEntity target) {
        if (target.m_20069_()) {
            return target.m_20186_() + target.m_20206_() * 0.5D;
        }
        return target.m_20186_() + Math.min(1.0D, target.m_20206_() * 0.35D);
    }

    /**
     * Counts only while m_20069_ is false and m_20096_ is true; in any other case the counter
     * resets.
     */
    private void handleStuckDetection(double distanceSqr, double attackReachSqr) {
        if (mob.m_20069_() || !mob.m_20096_()) {
            this.stuckTicks = 0;
            return;
        }

        double dx = mob.m_20185_() - this.lastStuckX;
        double dz = mob.m_20189_() - this.lastStuckZ;
        double movedSqr = dx * dx + dz * dz;
        // Counts a tick as stuck when f_19862_ is set or the horizontal move since the last sample
        // is under about 0.028 blocks (0.0008 squared).
        if (mob.f_19862_ || movedSqr < 0.0008D) {
            ++this.stuckTicks;
        } else if (this.stuckTicks > 0) {
            --this.stuckTicks;
        }

        // After 12 net stuck ticks while still farther than 1.25 times the squared reach, the
        // counter resets and the repath timer is zeroed. Because this runs before the timer step
        // in m_8037_, a repath can happen the same tick.
        if (this.stuckTicks >= 12 && distanceSqr > attackReachSqr * 1.25D) {
            this.stuckTicks = 0;
            this.ticksUntilNextPathRecalculation = 0;
            if (mob.f_19862_) {
                // Each axis independently gets +0.08 or -0.08 from m_188499_, nudging the mob
                // sideways off whatever it is pressed against.
                mob.m_20256_(mob.m_20184_().m_82520_(mob.m_217043_().m_188499_() ? 0.08D : -0.08D, 0.0D,
                        mob.m_217043_().m_188499_() ? 0.08D : -0.08D));
                mob.f_19812_ = true;
            }
        }
    }

    /**
     * Special moves are considered only against DigimonEntity targets. The checks run in order:
     * slot 0 if a signature is set and Tools.getRandomNumber(1, 5) returns 1, then slots 1 and 2
     * with getRandomNumber(1, 10). The first passing slot is used even if it cannot fire for
     * reach, cooldown or sight, and on that tick no plain strike is tried.
     */
    protected void checkForTypeOfAttack(LivingEntity target, double distanceSqr) {
        if (!mob.m_21824_() && target instanceof DigimonEntity && !mob.setup.getSignature().isEmpty()
                && Tools.getRandomNumber(1, 5) == 1) {
            this.checkAndPerformSpecialAttack(target, distanceSqr, 0);
        } else if (!mob.m_21824_() && target instanceof DigimonEntity && !mob.setup.getSpecial1().isEmpty()
                && Tools.getRandomNumber(1, 10) == 1) {
            this.checkAndPerformSpecialAttack(target, distanceSqr, 1);
        } else if (!mob.m_21824_() && target instanceof DigimonEntity && !mob.setup.getSpecial2().isEmpty()
                && Tools.getRandomNumber(1, 10) == 1) {
            this.checkAndPerformSpecialAttack(target, distanceSqr, 2);
        } else {
            this.m_6739_(target, distanceSqr);
        }
    }

    /**
     * Strikes only in reach, off cooldown and with sight. A true result from
     * StatusEffectHandler.tryPreventAction skips the hit but still refills the cooldown. A hit
     * that m_7327_ reports false leaves the cooldown at 0, so it retries next tick.
     */
    protected void m_6739_(LivingEntity target, double distanceSqr) {
        double reachSqr = this.m_6639_(target);
        if (distanceSqr <= reachSqr && this.ticksUntilNextAttack <= 0 && mob.m_21574_().m_148306_(target)) {
            if (StatusEffectHandler.tryPreventAction(mob, false)) {
                this.m_25563_();
            } else if (mob.m_7327_(target)) {
                this.m_25563_();
            }
        }
    }

    /**
     * Same reach, cooldown and sight checks as m_6739_, but without tryPreventAction. The cooldown
     * refills after doSpecial regardless of its outcome.
     */
    protected void checkAndPerformSpecialAttack(LivingEntity target, double distanceSqr, int slot) {
        double reachSqr = this.m_6639_(target);
        if (distanceSqr <= reachSqr && this.ticksUntilNextAttack <= 0 && mob.m_21574_().m_148306_(target)) {
            mob.doSpecial(slot);
            this.resetAttackCooldownSpecial();
        }
    }

    protected void m_25563_() {
        this.ticksUntilNextAttack = this.m_25566_();
    }

    protected void resetAttackCooldownSpecial() {
        this.m_25563_();
    }

    protected int m_25565_() {
        return this.ticksUntilNextAttack;
    }

    /**
     * The delay from stats.getDelay is passed through Mth.m_14167_ and floored at 1, so a zero or
     * negative delay still leaves one tick between attacks.
     */
    protected int m_25566_() {
        return Math.max(1, Mth.m_14167_(mob.stats.getDelay()));
    }

    /**
     * Reach grows with the wider of the two mobs: 0.75 plus 20% of the width, with the bonus
     * capped at 1.25. A width of 0.6 gives 0.87, or about 0.757 squared. A width of 6.25 or more
     * gives 2.0, or 4.0 squared.
     */
    protected double m_6639_(LivingEntity target) {
        double largestWidth = Math.max(mob.m_20205_(), target.m_20205_());
        double reach = 0.75D + Math.min(1.25D, largestWidth * 0.2D);
        return reach * reach;
    }

    /**
     * Per axis, the gap is how far one box lies past the other's far edge, or 0 where they
     * overlap. Boxes spanning x 0..1 and 3..4 give dx = 2; boxes overlapping on every axis give 0.
     */
    private double getHitboxGapSqr(LivingEntity target) {
        AABB selfBox = mob.m_20191_();
        AABB targetBox = target.m_20191_();
        double dx = Math.max(0.0D, Math.max(selfBox.f_82288_ - targetBox.f_82291_, targetBox.f_82288_ - selfBox.f_82291_));
        double dy = Math.max(0.0D, Math.max(selfBox.f_82289_ - targetBox.f_82292_, targetBox.f_82289_ - selfBox.f_82292_));
        double dz = Math.max(0.0D, Math.max(selfBox.f_82290_ - targetBox.f_82293_, targetBox.f_82290_ - selfBox.f_82293_));
        return dx * dx + dy * dy + dz * dz;
    }
}
