// Stand-in for Minecraft's OwnerHurtTargetGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

// Targets whatever the owner last hurt.
public class OwnerHurtTargetGoal extends net.minecraft.world.entity.ai.goal.target.TargetGoal {
    private final TamableAnimal tamable;
    private int timestamp;

    public OwnerHurtTargetGoal(TamableAnimal tamable) {
        super(tamable);
        this.tamable = tamable;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        if (!tamable.m_21824_() || tamable.m_21827_() || owner == null) return false;
        f_26137_ = owner.m_21214_() instanceof LivingEntity l ? l : null;
        // Same as Minecraft's goal, minus its check asking the tame mob whether it wants this
        // attack.
        return owner.m_21215_() != timestamp && canAttack(f_26137_);
    }

    @Override
    public void m_8056_() {
        timestamp = tamable.m_269323_().m_21215_();
        super.m_8056_();
    }
}
