// Stand-in for Minecraft's TargetGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

// Subclasses pick f_26137_ in m_8036_; it becomes the mob's target while the goal runs.
public abstract class TargetGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final Mob f_26135_;
    protected LivingEntity f_26137_;

    protected TargetGoal(Mob mob) {
        f_26135_ = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected boolean canAttack(LivingEntity t) {
        return t != null && t != f_26135_ && t.m_6084_() && !(f_26135_ instanceof TamableAnimal a && a.m_21830_(t))
                && !(t instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    /**
     * Minecraft's version also drops a target on the same team, or one unseen too long by a goal
     * that must see it.
     */
    @Override
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        double d = f_26135_.m_21133_(Attributes.f_22277_);
        return canAttack(t) && f_26135_.m_20280_(t) <= d * d;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26137_);
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
