/*
 * While the DigimonEntity is in BehaviorState.DEFENSIVE, has no attack target and m_21824_ is
 * false, this goal scans at a randomized interval for the nearest threat within 8 blocks and backs
 * away from it. A threat is a player passing the m_7500_ and m_5833_ checks, or another living
 * DigimonEntity that is not a farm resident. While the threat is 4 or more blocks away the mob
 * stops and watches it. Closer than that, it paths 6 blocks directly away, re-aiming at a limited
 * rate. The threat chosen in m_8036_ is shared with the other hooks and cleared in m_8041_.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BehaviorState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Cautious digimon stay alert and retreat if a threat comes too close.
 */
public class DigimonCautiousGoal extends Goal {

    /**
     * Also the range at which m_8045_ lets the threat go, so detection and release use the same 8
     * blocks.
     */
    private static final double DETECTION_RANGE = 8.0;
    private static final double BACK_AWAY_DISTANCE = 4.0;
    private static final double MOVE_DISTANCE = 6.0;
    private static final double MOVE_SPEED = 0.85;

    private final DigimonEntity digi;
    /**
     * Chosen by findNearestThreat in m_8036_ and kept fixed until the goal stops, even if a closer
     * candidate appears.
     */
    private LivingEntity threat;
    /**
     * Counts down only on calls that pass the earlier checks, so time spent tame, targeting or
     * outside DEFENSIVE does not shorten it.
     */
    private int searchCooldown;
    private int repathCooldown;

    public DigimonCautiousGoal(DigimonEntity digi) {
        this.digi = digi;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.digi.m_21824_()) return false;
        if (this.digi.isFarmResident()) return false;
        if (this.digi.m_5448_() != null) return false;

        BehaviorState state = this.digi.getBehaviorState();
        if (state != BehaviorState.DEFENSIVE) return false;

        // The post-decrement lets a call scan once the value reaches 0, then a fresh randomized
        // wait starts whether or not a threat was found.
        if (this.searchCooldown-- > 0) return false;
        this.searchCooldown = 20 + this.digi.m_217043_().m_188503_(20);

        this.threat = this.findNearestThreat();
        return this.threat != null;
    }

    @Override
    public boolean m_8045_() {
        if (this.threat == null || !this.threat.m_6084_()) return false;
        if (this.digi.m_21824_()) return false;
        if (this.digi.m_5448_() != null) return false;

        BehaviorState state = this.digi.getBehaviorState();
        if (state != BehaviorState.DEFENSIVE) return false;

        return this.digi.m_20280_(this.threat) <= DETECTION_RANGE * DETECTION_RANGE;
    }

    @Override
    public void m_8056_() {
        // Zero, so the first close tick moves away at once.
        this.repathCooldown = 0;
    }

    @Override
    public void m_8037_() {
        if (this.threat == null) return;

        this.digi.m_21563_().m_24960_(this.threat, 30.0F, 30.0F);
        double distanceSqr = this.digi.m_20280_(this.threat);

        // Between 4 and 8 blocks the mob holds its ground, still watching the threat.
        if (distanceSqr >= BACK_AWAY_DISTANCE * BACK_AWAY_DISTANCE) {
            this.digi.m_21573_().m_26573_();
            return;
        }

        // Moves at most once every 11 ticks while close: after it is set to 10, the next ten calls
        // see 10 down to 1 and return.
        if (this.repathCooldown-- > 0) return;
        this.repathCooldown = 10;

        this.moveAwayFromThreat();
    }

    @Override
    public void m_8041_() {
        this.threat = null;
        this.digi.m_21573_().m_26573_();
    }

    /**
     * Starts from the player given by m_45930_ if that player passes the checks. A DigimonEntity
     * replaces it only if strictly closer. The search box is a cube inflated by 8, but the
     * starting bound of 64 squared rejects corner candidates beyond 8 blocks.
     */
    private LivingEntity findNearestThreat() {
        LivingEntity nearest = null;
        double nearestDistanceSqr = DETECTION_RANGE * DETECTION_RANGE;

        Player player = this.digi.m_9236_().m_45930_(this.digi, DETECTION_RANGE);
        if (player != null && !player.m_7500_() && !player.m_5833_()) {
            nearest = player;
            nearestDistanceSqr = this.digi.m_20280_(player);
        }

        for (DigimonEntity other : this.digi.m_9236_().m_6443_(
            DigimonEntity.class,
            this.digi.m_20191_().m_82400_(DETECTION_RANGE),
            candidate -> candidate != this.digi && candidate.m_6084_() && !candidate.isFarmResident()
        )) {
            double distanceSqr = this.digi.m_20280_(other);
            if (distanceSqr < nearestDistanceSqr) {
                nearest = other;
                nearestDistanceSqr = distanceSqr;
            }
        }

        return nearest;
    }

    private void moveAwayFromThreat() {
        Vec3 away = this.digi.m_20182_().m_82546_(this.threat.m_20182_());
        // When both positions coincide there is no direction, so a random horizontal one is used
        // before normalizing.
        if (away.m_82556_() < 0.001) {
            away = new Vec3(this.digi.m_217043_().m_188500_() - 0.5, 0.0, this.digi.m_217043_().m_188500_() - 0.5);
        }
        away = away.m_82541_();

        // Only X and Z of the normalized vector are used, so a height difference shortens the
        // step. For example, an offset of (3, 4, 0) normalizes to (0.6, 0.8, 0) and moves 3.6
        // blocks, not 6.
        double targetX = this.digi.m_20185_() + away.f_82479_ * MOVE_DISTANCE;
        double targetY = this.digi.m_20186_();
        double targetZ = this.digi.m_20189_() + away.f_82481_ * MOVE_DISTANCE;

        this.digi.m_21573_().m_26519_(targetX, targetY, targetZ, MOVE_SPEED);
    }
}
