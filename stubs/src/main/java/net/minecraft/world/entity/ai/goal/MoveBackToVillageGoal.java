// Stand-in for Minecraft's MoveBackToVillageGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class MoveBackToVillageGoal extends net.minecraft.world.entity.ai.goal.RandomStrollGoal {
    public MoveBackToVillageGoal(PathfinderMob mob, double speed, boolean checkNoActionTime) {
        super(mob, speed, 10);
    }

    // there are no villages to go back to
    @Override
    protected Vec3 m_7037_() {
        return null;
    }
}
