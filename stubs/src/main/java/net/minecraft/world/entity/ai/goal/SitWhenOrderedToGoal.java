// Stand-in for Minecraft's SitWhenOrderedToGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

// A tame mob on the ground sits while ordered to (or alone), unless its owner near by is under attack.
public class SitWhenOrderedToGoal extends net.minecraft.world.entity.ai.goal.Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!mob.m_21824_() || mob.m_20069_() || !mob.m_20096_()) return false;
        LivingEntity owner = mob.m_269323_();
        if (owner == null) return true;
        return (mob.m_20280_(owner) >= 144.0D || owner.m_21188_() == null) && mob.m_21827_();
    }

    @Override
    public boolean m_8045_() {
        return mob.m_21827_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26573_();
        mob.m_21837_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21837_(false);
    }
}
