// Stand-in for Minecraft's OwnerHurtByTargetGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

// Targets whoever last hurt the owner.
public class OwnerHurtByTargetGoal extends net.minecraft.world.entity.ai.goal.target.TargetGoal {
    private final TamableAnimal tamable;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tamable) {
        super(tamable);
        this.tamable = tamable;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        if (!tamable.m_21824_() || tamable.m_21827_() || owner == null) return false;
        f_26137_ = owner.m_21188_();
        // Minecraft also asks the tame mob whether it wants that attack; this stub does not.
        return owner.m_21213_() != timestamp && canAttack(f_26137_);
    }

    @Override
    public void m_8056_() {
        timestamp = tamable.m_269323_().m_21213_();
        super.m_8056_();
    }
}
