// Stand-in for Minecraft's MeleeAttackGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

// Chases the mob's target; the mod's subclass does the attacking.
public class MeleeAttackGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final PathfinderMob f_25540_;
    private final double speed;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
        f_25540_ = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = f_25540_.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public void m_8056_() {
        // The path is found once; Minecraft re-paths to the moving target.
        f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed);
        f_25540_.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        f_25540_.m_21561_(false);
        f_25540_.m_21573_().m_26573_();
    }
}
