/*
 * Keeps a farm-resident Digimon wandering inside a circle around its farm anchor, choosing a fresh
 * spot on a cooldown and steering it back once it strays past a soft radius. m_8036_ gates the
 * goal, m_8056_ picks wantedPos, m_8037_ keeps steering while moveTicks lasts, and m_8041_ clears
 * both. Each of the first three checks a hard limit first and calls m_146870_ on the entity when
 * it is exceeded. Flyers, and entities for which m_20069_ holds, get extra velocity nudges on top
 * of navigation.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DigiFarmGoal extends Goal {
    /**
     * Added to the farm radius (floored at 2) to get the soft and hard horizontal limits; a radius
     * of 5 gives 6.5 and 13.
     */
    private static final double SOFT_LIMIT_EXTRA = 1.5D;
    private static final double HARD_LIMIT_EXTRA = 8.0D;
    /**
     * Only the hard check looks at height: more than 24 blocks above or below the anchor's y trips
     * it whatever the horizontal distance.
     */
    private static final double HARD_VERTICAL_LIMIT = 24.0D;

    private final DigimonEntity entity;
    private final double speed;
    private final int maxDistance;
    private final int interval;
    private int cooldown;
    private int moveTicks;
    private Vec3 wantedPos;

    public DigiFarmGoal(DigimonEntity entity, double speed, int maxDistance, int interval) {
        this.entity = entity;
        this.speed = speed;
        // Floors clamp small arguments, so a maxDistance of 0 becomes 2 and an interval of 3
        // becomes 10.
        this.maxDistance = Math.max(2, maxDistance);
        this.interval = Math.max(10, interval);
        // Claims only MOVE, leaving the other Goal flags free for other goals.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!entity.isFarmResident()) return false;
        if (entity.m_20159_()) return false;
        if (entity.m_5448_() != null) return false;
        if (entity.getFarmPos() == null) return false;
        if (entity.getFarmRadius() <= 0) return false;
        // The hard check comes before the soft one, so an entity far outside is never steered
        // back, only handed to m_146870_.
        if (isPastHardLimit()) {
            entity.m_146870_();
            return false;
        }
        // Being past the soft limit starts the goal at once, skipping the cooldown.
        if (isPastSoftLimit()) return true;
        // The pre-decrement counts the cooldown down by one per call until it reaches zero;
        // m_8056_ then resets it to interval.
        return --this.cooldown <= 0;
    }

    @Override
    public void m_8056_() {
        this.cooldown = interval;
        // moveTicks caps one wander at 60 m_8037_ calls even if the spot is never reached.
        this.moveTicks = 60;

        if (isPastHardLimit()) {
            entity.m_146870_();
            return;
        }

        BlockPos anchor = entity.getFarmPos();
        if (isPastSoftLimit()) {
            this.wantedPos = safeReturnPos(anchor);
        } else {
            this.wantedPos = randomFarmPos(anchor);
        }
        if (this.wantedPos != null) {
            moveTowardWanted();
        }
    }

    @Override
    public boolean m_8045_() {
        if (!entity.isFarmResident()) return false;
        if (entity.m_5448_() != null) return false;
        if (entity.getFarmPos() == null) return false;
        if (isPastHardLimit()) {
            entity.m_146870_();
            return false;
        }
        // Ends when moveTicks runs out, wantedPos is cleared, or m_20238_ to wantedPos drops to
        // 1.0 or less.
        return this.moveTicks > 0 && this.wantedPos != null && entity.m_20238_(this.wantedPos) > 1.0D;
    }

    @Override
    public void m_8037_() {
        if (isPastHardLimit()) {
            entity.m_146870_();
            return;
        }
        // Outside the soft limit the return point is re-aimed on every call and at least 20 ticks
        // stay left, so a return is not cut short by an expiring wander.
        if (isPastSoftLimit()) {
            this.wantedPos = safeReturnPos(entity.getFarmPos());
            this.moveTicks = Math.max(this.moveTicks, 20);
        }
        this.moveTicks--;
        if (this.wantedPos != null) {
            moveTowardWanted();
        }
    }

    @Override
    public void m_8041_() {
        this.wantedPos = null;
        this.moveTicks = 0;
    }

    private void moveTowardWanted() {
        if (this.wantedPos == null) return;
        // The navigator and the move control both receive the same point and speed on every call,
        // not only at start.
        entity.m_21573_().m_26519_(this.wantedPos.f_82479_, this.wantedPos.f_82480_, this.wantedPos.f_82481_, this.speed);
        entity.m_21566_().m_6849_(this.wantedPos.f_82479_, this.wantedPos.f_82480_, this.wantedPos.f_82481_, this.speed);

        // Flyers outside the m_20069_ case get a velocity nudge of 0.035 toward the point with its
        // vertical part scaled by 0.55; a point straight above adds 0.035 × 0.55 = 0.01925 to y.
        if (entity.flys() && !entity.m_20069_()) {
            Vec3 delta = this.wantedPos.m_82546_(entity.m_20182_());
            double len = delta.m_82553_();
            // The length check avoids normalising a near-zero vector when the entity is already at
            // the point.
            if (len > 0.001D) {
                Vec3 push = delta.m_82541_().m_82490_(0.035D);
                entity.m_20256_(entity.m_20184_().m_82520_(push.f_82479_, push.f_82480_ * 0.55D, push.f_82481_));
                entity.f_19812_ = true;
            }
        }
        // A separate nudge of 0.025 on all three axes applies whenever m_20069_ holds, whether or
        // not the entity flys.
        if (entity.m_20069_()) {
            Vec3 delta = this.wantedPos.m_82546_(entity.m_20182_());
            double len = delta.m_82553_();
            if (len > 0.001D) {
                Vec3 push = delta.m_82541_().m_82490_(0.025D);
                entity.m_20256_(entity.m_20184_().m_82520_(push.f_82479_, push.f_82480_, push.f_82481_));
                entity.f_19812_ = true;
            }
        }
    }

    /**
     * Return points sit over the anchor's block centre, 3 above for flyers and 0.5 above
     * otherwise; when m_20069_ holds, a nearby f_13131_ cell within 2 is used instead.
     */
    private Vec3 safeReturnPos(BlockPos anchor) {
        double x = anchor.m_123341_() + 0.5D;
        double z = anchor.m_123343_() + 0.5D;
        if (entity.m_20069_()) {
            return findWaterPosNear(anchor, 2, 2);
        }
        if (entity.flys()) {
            return new Vec3(x, anchor.m_123342_() + 3.0D, z);
        }
        return new Vec3(x, anchor.m_123342_() + 0.5D, z);
    }

    /**
     * Tries up to 12 offsets from m_188500_ scaled to twice the radius and shifted by minus the
     * radius, keeping only those inside the circle; if all 12 fall outside, it falls back to
     * safeReturnPos.
     */
    private Vec3 randomFarmPos(BlockPos anchor) {
        if (entity.m_20069_()) {
            Vec3 water = findWaterPosNear(anchor, entity.getFarmRadius(), 4);
            if (water != null) return water;
        }

        RandomSource random = entity.m_217043_();
        // A farm radius of 10 with maxDistance 6 gives 6, and a farm radius of 1 is raised to 2.
        int radius = Math.max(2, Math.min(entity.getFarmRadius(), this.maxDistance));
        for (int i = 0; i < 12; i++) {
            double dx = random.m_188500_() * radius * 2.0D - radius;
            double dz = random.m_188500_() * radius * 2.0D - radius;
            if (dx * dx + dz * dz > radius * radius) continue;

            double x = anchor.m_123341_() + 0.5D + dx;
            double z = anchor.m_123343_() + 0.5D + dz;

            if (entity.flys() && !entity.m_20069_()) {
                // Flyers get a height of 2 plus four times an m_188500_ value above the anchor;
                // others stay 0.5 above it.
                double y = anchor.m_123342_() + 2.0D + random.m_188500_() * 4.0D;
                return new Vec3(x, y, z);
            }

            return new Vec3(x, anchor.m_123342_() + 0.5D, z);
        }

        return safeReturnPos(anchor);
    }

    /**
     * Samples 16 random cells around the entity's own block, but each must lie within r of the
     * anchor horizontally; the first whose fluid state matches f_13131_ is returned as its block
     * centre. Failing that, it uses the anchor: through Vec3.m_82512_ when the anchor matches,
     * otherwise the anchor's centre.
     */
    private Vec3 findWaterPosNear(BlockPos anchor, int radius, int vertical) {
        Level level = entity.m_9236_();
        RandomSource random = entity.m_217043_();
        int r = Math.max(2, radius);
        int v = Math.max(1, vertical);
        BlockPos origin = entity.m_20183_();

        for (int i = 0; i < 16; i++) {
            int dx = random.m_188503_(r * 2 + 1) - r;
            int dz = random.m_188503_(r * 2 + 1) - r;
            int dy = random.m_188503_(v * 2 + 1) - v;
            BlockPos pos = origin.m_7918_(dx, dy, dz);

            double ax = (pos.m_123341_() + 0.5D) - (anchor.m_123341_() + 0.5D);
            double az = (pos.m_123343_() + 0.5D) - (anchor.m_123343_() + 0.5D);
            if (ax * ax + az * az > r * r) continue;

            if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
                return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
            }
        }

        if (level.m_6425_(anchor).m_205070_(FluidTags.f_13131_)) {
            return Vec3.m_82512_(anchor);
        }
        return new Vec3(anchor.m_123341_() + 0.5D, anchor.m_123342_() + 0.5D, anchor.m_123343_() + 0.5D);
    }

    private boolean isPastSoftLimit() {
        BlockPos anchor = entity.getFarmPos();
        if (anchor == null) return false;

        double radius = Math.max(2, entity.getFarmRadius()) + SOFT_LIMIT_EXTRA;
        double dx = entity.m_20185_() - (anchor.m_123341_() + 0.5D);
        double dz = entity.m_20189_() - (anchor.m_123343_() + 0.5D);
        // Squared distances avoid a square root; with a farm radius of 5 the soft bound is 6.5, so
        // the check fires once the squared distance passes 42.25.
        return dx * dx + dz * dz > radius * radius;
    }

    private boolean isPastHardLimit() {
        BlockPos anchor = entity.getFarmPos();
        if (anchor == null) return false;

        double radius = Math.max(2, entity.getFarmRadius()) + HARD_LIMIT_EXTRA;
        double dx = entity.m_20185_() - (anchor.m_123341_() + 0.5D);
        double dy = entity.m_20186_() - anchor.m_123342_();
        double dz = entity.m_20189_() - (anchor.m_123343_() + 0.5D);
        // Horizontal offsets are measured from the block centre but height from the anchor's raw
        // y.
        return dx * dx + dz * dz > radius * radius || Math.abs(dy) > HARD_VERTICAL_LIMIT;
    }
}
