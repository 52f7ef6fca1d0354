// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// A stroll whose point may also be a few blocks up or down.
public class WaterAvoidingRandomFlyingGoal extends net.minecraft.world.entity.ai.goal.RandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speed) {
        super(mob, speed);
    }

    @Override
    protected Vec3 m_7037_() {
        // Water is not avoided here.
        return super.m_7037_().m_82520_(0, f_25725_.m_217043_().m_188503_(7) - 3, 0);
    }
}
