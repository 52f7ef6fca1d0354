// Stand-in for Minecraft's HurtByTargetGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

// Targets whoever last hurt the mob, once per hurt.
public class HurtByTargetGoal extends net.minecraft.world.entity.ai.goal.target.TargetGoal {
    private int timestamp;

    /**
     * Classes ignored; Minecraft skips attackers of them.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        super(mob);
    }

    @Override
    public boolean m_8036_() {
        f_26137_ = f_26135_.m_21188_();
        return f_26135_.m_21213_() != timestamp && canAttack(f_26137_);
    }

    @Override
    public void m_8056_() {
        timestamp = f_26135_.m_21213_();
        super.m_8056_();
    }
}
