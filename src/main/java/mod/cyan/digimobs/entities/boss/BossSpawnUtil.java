package mod.cyan.digimobs.entities.boss;

import mod.cyan.digimobs.world.spawning.NewSpawner;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class BossSpawnUtil {
    private BossSpawnUtil() {
    }

    public static boolean isOverworld(ServerLevel level) {
        // Compares dimension keys, so only the overworld itself passes.
        return level.m_46472_() == Level.f_46428_;
    }

    /**
     * Standing room in the column of origin, or null.
     */
    public static BlockPos findBossSpawnPosition(ServerLevel level, BlockPos origin) {
        return NewSpawner.findSpawnPosition(level, origin);
    }

    /**
     * Outside the horizontal leash circle; a radius of 0 or less never leashes.
     */
    public static boolean isOutsideLeash(BlockPos pos, BlockPos center, int radius) {
        // Long math keeps the squares from overflowing: dx 50000 squared is 2.5e9, which is more
        // than an int holds.
        long dx = pos.m_123341_() - center.m_123341_();
        long dz = pos.m_123343_() - center.m_123343_();
        // With radius 32, dx 20 and dz 30 give 1300, more than 1024, so outside. A point exactly
        // on the circle counts as inside.
        return radius > 0 && dx * dx + dz * dz > (long) radius * radius;
    }
}
