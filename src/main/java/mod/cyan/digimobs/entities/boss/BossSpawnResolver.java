/*
 * Picks the boss that spawns at a position from the loaded profiles. It filters them by distance
 * and prerequisites, then favours ones not yet defeated.
 */
package mod.cyan.digimobs.entities.boss;

import java.util.List;

import mod.cyan.digimobs.util.BossReloadListener;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public final class BossSpawnResolver {
    private BossSpawnResolver() {
    }

    /**
     * A random profile among those allowed at pos, preferring bosses not yet defeated; null when
     * none is allowed.
     */
    public static BossProfile resolveBoss(BossWorldData data, BlockPos spawnCenter, BlockPos pos, RandomSource random) {
        double dx = pos.m_123341_() - spawnCenter.m_123341_();
        double dz = pos.m_123343_() - spawnCenter.m_123343_();
        // Only the horizontal distance counts. For example, pos (300, 64, 400) with centre (0, 70,
        // 0) gives 500, which allows profiles whose min_distance is up to 500.
        double distance = Math.sqrt(dx * dx + dz * dz);
        List<BossProfile> allowed = BossReloadListener.getProfiles().stream()
                .filter(p -> distance >= p.getMinDistance() && data.getDefeatedBosses().containsAll(p.getRequires())).toList();
        List<BossProfile> fresh = allowed.stream().filter(p -> !data.hasDefeated(p.getId())).toList();
        // Once every allowed boss has been defeated, repeats are drawn from the whole allowed pool
        // rather than from nothing.
        List<BossProfile> pool = fresh.isEmpty() ? allowed : fresh;
        return pool.isEmpty() ? null : pool.get(random.m_188503_(pool.size()));
    }
}
