// Stand-in for Minecraft's GolemRandomStrollInVillageGoal: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class GolemRandomStrollInVillageGoal extends net.minecraft.world.entity.ai.goal.RandomStrollGoal {
    public GolemRandomStrollInVillageGoal(PathfinderMob mob, double speed) {
        super(mob, speed, 240);
    }
}
