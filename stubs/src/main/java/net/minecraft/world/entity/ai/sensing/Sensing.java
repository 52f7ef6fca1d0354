// Stand-in for Minecraft's Sensing: holds only what the mod calls.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    // sight: same level and no solid block between the eyes
    public boolean m_148306_(Entity e) {
        return e.m_9236_() == mob.m_9236_() && PathNavigation.m_262402_(mob, mob.m_146892_(), e.m_146892_(), false);
    }
}
