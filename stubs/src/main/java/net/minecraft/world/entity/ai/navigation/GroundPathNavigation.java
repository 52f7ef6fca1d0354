// Stand-in for Minecraft's GroundPathNavigation: holds only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Walks straight at the goal; Minecraft's plans a path.
 */
public class GroundPathNavigation extends net.minecraft.world.entity.ai.navigation.PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean m_7632_() {
        return f_26494_.m_20096_() || m_26574_() || f_26494_.m_20159_();
    }

    @Override
    protected boolean flat() {
        return true;
    }
}
