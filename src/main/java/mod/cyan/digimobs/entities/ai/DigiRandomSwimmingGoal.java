/*
 * Picks random target cells for a mob while m_20069_ holds and hands them to its navigator,
 * waiting out a cooldown between successful picks. Farm-resident Digimon are turned away at both
 * checks. m_8036_ waits for the navigator's m_26571_ to report true and for the cooldown to run
 * out, m_8056_ searches for a cell, and m_8045_ holds the goal while m_26571_ stays false and no
 * target is set.
 */
package mod.cyan.digimobs.entities.ai;

import java.util.EnumSet;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public final class DigiRandomSwimmingGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final int interval;
    private int cooldown;
    private final int radius;
    private final int maxVertical;

    public DigiRandomSwimmingGoal(PathfinderMob mob, double speed, int interval, int radius, int maxVertical) {
        this.mob = mob;
        this.speed = speed;
        // The interval is floored at 10, the horizontal radius at 4 and the vertical reach at 2; a
        // radius of 4 draws m_188503_(9) and shifts it by -4 on each horizontal axis.
        this.interval = Math.max(10, interval);
        this.radius = Math.max(4, radius);
        this.maxVertical = Math.max(2, maxVertical);
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (this.mob instanceof DigimonEntity d && d.isFarmResident()) return false;
        if (!this.mob.m_20069_()) return false;
        if (this.mob.m_5448_() != null) return false;
        if (!this.mob.m_21573_().m_26571_()) return false;
        // The cooldown must also run down while the goal is idle.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.mob instanceof DigimonEntity d && d.isFarmResident()) return false;
        return this.mob.m_20069_() && this.mob.m_5448_() == null && !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8037_() {
        // Keeps the cooldown falling while a path is being followed as well.
        if (this.cooldown > 0) this.cooldown--;
    }

    @Override
    public void m_8056_() {
        Level level = this.mob.m_9236_();
        BlockPos origin = this.mob.m_20183_();

        for (int i = 0; i < 12; i++) {
            int dx = this.mob.m_217043_().m_188503_(this.radius * 2 + 1) - this.radius;
            int dz = this.mob.m_217043_().m_188503_(this.radius * 2 + 1) - this.radius;
            int dy = this.mob.m_217043_().m_188503_(this.maxVertical * 2 + 1) - this.maxVertical;
            BlockPos pos = origin.m_7918_(dx, dy, dz);

            if (!isWater(level, pos)) continue;
            // A cell whose upper neighbour does not match is skipped unless m_188503_(4) returns
            // 0, so cells beneath another matching cell are favoured.
            if (!isWater(level, pos.m_7494_()) && this.mob.m_217043_().m_188503_(4) != 0) continue;

            double tx = pos.m_123341_() + 0.5D;
            double ty = pos.m_123342_() + 0.5D;
            double tz = pos.m_123343_() + 0.5D;

            // The loop stops at the first path m_26519_ accepts, and only then is the cooldown
            // reset to the full interval.
            if (this.mob.m_21573_().m_26519_(tx, ty, tz, this.speed)) {
                this.cooldown = this.interval;
                return;
            }
        }
        // After 12 failed tries the cooldown is capped at 10, so a new search is not held back by
        // a full interval.
        this.cooldown = Math.min(this.cooldown, 10);
    }

    private static boolean isWater(Level level, BlockPos pos) {
        return level.m_6425_(pos).m_205070_(FluidTags.f_13131_);
    }
}
