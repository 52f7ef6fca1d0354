// Stand-in for Minecraft's PathNavigation: holds only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

// No path finding: heads in a straight line for the goal (or the followed entity), handing it to
// the move control each tick, and is done once within reach of it.
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected NodeEvaluator f_26508_;
    private Vec3 goal;
    private Entity follow;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        f_26494_ = mob;
        f_26495_ = level;
        // The PathFinder built here is discarded and never used; Minecraft keeps it for path
        // searches.
        m_5532_((int) (mob.m_21133_(Attributes.f_22277_) * 16));
    }

    protected PathFinder m_5532_(int range) {
        return new PathFinder(f_26508_, range);
    }

    protected boolean m_7632_() {
        return true;
    }

    /**
     * Only water counts here; Minecraft's check also counts lava.
     */
    protected boolean m_26574_() {
        return f_26494_.m_20069_();
    }

    protected boolean m_183431_(Vec3 from, Vec3 to) {
        return true;
    }

    // true when no solid block lies on the segment
    public static boolean m_262402_(Mob mob, Vec3 from, Vec3 to, boolean fluids) {
        Vec3 d = to.m_82546_(from);
        int n = (int) Math.ceil(d.m_82553_() * 4);
        for (int i = 1; i < n; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / n));
            BlockPos b = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
            if (!mob.m_9236_().m_8055_(b).m_60795_() && !mob.m_9236_().m_6425_(b).m_205070_(FluidTags.f_13131_)) return false;
        }
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return start(new Vec3(x, y, z), null, speed);
    }

    public boolean m_5624_(Entity e, double speed) {
        return start(e.m_20182_(), e, speed);
    }

    private boolean start(Vec3 to, Entity e, double speed) {
        if (!m_7632_() || !m_183431_(f_26494_.m_20182_(), to)) return false;
        goal = to;
        follow = e;
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() {
        return goal == null;
    }

    public void m_26573_() {
        goal = null;
        follow = null;
    }

    // ground navigation cannot change height on its own, so it only compares x and z
    protected boolean flat() {
        return false;
    }

    public void m_7638_() {
        if (goal == null) return;
        if (follow != null) goal = follow.m_20182_();
        Vec3 d = goal.m_82546_(f_26494_.m_20182_());
        double r = Math.max(0.5D, f_26494_.m_20205_() / 2);
        if (d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_ < r * r && (flat() || Math.abs(d.f_82480_) < 1)) m_26573_();
        else f_26494_.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, speed);
    }
}
