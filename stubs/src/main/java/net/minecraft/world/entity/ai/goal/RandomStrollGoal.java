// Stand-in for Minecraft's RandomStrollGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// Now and then walks to a random point up to 10 blocks away.
public class RandomStrollGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final PathfinderMob f_25725_;
    private final double speed;
    private final int interval;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        f_25725_ = mob;
        this.speed = speed;
        this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this(mob, speed, 120);
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.m_20160_() || f_25725_.m_217043_().m_188503_(interval) != 0) return false;
        wanted = m_7037_();
        return wanted != null;
    }

    @Override
    public boolean m_8045_() {
        return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_();
    }

    @Override
    public void m_8056_() {
        f_25725_.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speed);
    }

    @Override
    public void m_8041_() {
        f_25725_.m_21573_().m_26573_();
    }

    protected Vec3 m_7037_() {
        RandomSource r = f_25725_.m_217043_();
        // Any point in a 21 by 21 square at the mob's own height; Minecraft picks a pathable spot
        // up to 7 blocks up or down.
        return f_25725_.m_20182_().m_82520_(r.m_188503_(21) - 10, 0, r.m_188503_(21) - 10);
    }
}
