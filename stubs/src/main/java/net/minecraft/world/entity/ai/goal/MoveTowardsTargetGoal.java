// Stand-in for Minecraft's MoveTowardsTargetGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

// Walks to the target while it is within the given distance.
public class MoveTowardsTargetGoal extends net.minecraft.world.entity.ai.goal.Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final float within;

    public MoveTowardsTargetGoal(PathfinderMob mob, double speed, float within) {
        this.mob = mob;
        this.speed = speed;
        this.within = within;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        return t != null && mob.m_20280_(t) <= within * within;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_() && mob.m_5448_().m_6084_() && !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        LivingEntity t = mob.m_5448_();
        // Heads straight for the target's own position; Minecraft instead picks a random spot
        // toward it, failing if none is found.
        mob.m_21573_().m_26519_(t.m_20185_(), t.m_20186_(), t.m_20189_(), speed);
    }
}
