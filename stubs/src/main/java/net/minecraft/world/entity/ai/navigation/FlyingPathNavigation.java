// Stand-in for Minecraft's FlyingPathNavigation: holds only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends net.minecraft.world.entity.ai.navigation.PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean m_7632_() {
        return !f_26494_.m_20159_();
    }
}
