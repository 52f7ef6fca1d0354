package mod.cyan.digimobs.world.biome;

import net.minecraft.world.level.levelgen.SurfaceRules;

/**
 * Overworld surface rules for the mod's biomes. There are none yet (see ModTerrablender), so the
 * sequence is empty and vanilla rules apply everywhere.
 */
public class ModSurfaceRules {
    public static SurfaceRules.RuleSource makeRules() {
        return SurfaceRules.m_198272_();
    }
}
