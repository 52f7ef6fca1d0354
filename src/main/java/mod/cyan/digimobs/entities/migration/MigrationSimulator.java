/*
 * Moves migrating records and packs on a timer. Once a record's or pack's next move time has
 * arrived, it draws a new move delay and either keeps the current target chunk or steps the target
 * some chunks away in one of eight directions. The four choose* methods share one picker and
 * differ only in the MigrationConfig distance band and the anchor chunk they start from. When
 * MAX_CHUNK_DISTANCE_FROM_ORIGIN is positive, every pick is clamped to a square around the origin
 * chunk. All state lives in the objects passed in; the class holds none.
 */
package mod.cyan.digimobs.entities.migration;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

public final class MigrationSimulator {

    /*
     * A single migrating mob or a whole migration pack moves once every 1-5
     * minutes. On a 20 TPS server, 1 minute = 1,200 ticks and 5 minutes = 6,000
     * ticks.
     */
    private static final int MIN_MOVE_INTERVAL_TICKS = 20 * 60;
    /**
     * With a 20-tick second, moves fall between 1,200 and 6,000 ticks, both inclusive.
     */
    private static final int MAX_MOVE_INTERVAL_TICKS = 20 * 60 * 5;

    /*
     * 1/4 of group/entity movements do nothing. It stays in the same target
     * chunk instead of moving.
     */
    private static final int STAY_STILL_ONE_IN = 4;

    private MigrationSimulator() {
    }

    /**
     * Returns the input unchanged when it is null, invalid or not yet due. A record is due once
     * nextMoveGameTime is at or before now.
     */
    public static MigrationRecord simulateOne(MigrationRecord record, RandomSource random, long now) {
        if (record == null || !record.isStructurallyValid()) {
            return record;
        }

        if (record.nextMoveGameTime() > now) {
            return record;
        }

        long nextMoveTime = now + randomMoveDelay(random);
        // A move never brings the spawn try earlier. For example, an existing try at now + 5000
        // wins over now + POST_MOVE_RESPAWN_DELAY_TICKS when that delay is smaller.
        long earliestSpawnTryTime = Math.max(record.nextTryGameTime(), now + MigrationConfig.POST_MOVE_RESPAWN_DELAY_TICKS);

        // Staying still still goes through withMovedTarget, so steps rise by 1 and lastChunkKey
        // becomes the current target.
        if (shouldStayStill(random)) {
            return record.withMovedTarget(record.targetChunkKey(), earliestSpawnTryTime, nextMoveTime, now);
        }

        // The new target is offset from the current target but clamped around the origin, so
        // repeated moves can wander without leaving that square.
        long newTargetChunk = chooseNextTargetChunk(record.originChunkKey(), record.targetChunkKey(), random);
        return record.withMovedTarget(newTargetChunk, earliestSpawnTryTime, nextMoveTime, now);
    }

    /**
     * Mirrors simulateOne, but packs carry no spawn-try time, and the clamp is centred on the
     * chunk where the pack formed.
     */
    public static MigrationPack simulatePack(MigrationPack pack, RandomSource random, long now) {
        if (pack == null || !pack.isStructurallyValid()) {
            return pack;
        }

        if (pack.nextMoveGameTime() > now) {
            return pack;
        }

        long nextMoveTime = now + randomMoveDelay(random);

        if (shouldStayStill(random)) {
            return pack.withMovedTarget(pack.targetChunkKey(), nextMoveTime);
        }

        long newTargetChunk = chooseNextTargetChunk(pack.formedChunkKey(), pack.targetChunkKey(), random);
        return pack.withMovedTarget(newTargetChunk, nextMoveTime);
    }

    /*
     * 1/4 chance to remain in the same chunk for this move period.
     */
    private static boolean shouldStayStill(RandomSource random) {
        return random.m_188503_(STAY_STILL_ONE_IN) == 0;
    }

    /**
     * The range is 6000 - 1200 + 1 = 4801. floorMod keeps the offset in 0..4800 even when the raw
     * draw is negative, so the delay stays within 1200..6000.
     */
    public static long randomMoveDelay(RandomSource random) {
        long min = MIN_MOVE_INTERVAL_TICKS;
        long max = MAX_MOVE_INTERVAL_TICKS;
        long range = max - min + 1L;
        return min + Math.floorMod(random.m_188505_(), range);
    }

    /**
     * The initial pick uses the origin as both anchor and clamp centre.
     */
    public static long chooseInitialTargetChunk(long originChunkKey, RandomSource random) {
        return chooseTargetChunk(
                originChunkKey,
                originChunkKey,
                random,
                MigrationConfig.INITIAL_SCATTER_MIN_CHUNKS,
                MigrationConfig.INITIAL_SCATTER_MAX_CHUNKS
        );
    }

    public static long chooseNextTargetChunk(long originChunkKey, long currentTargetChunkKey, RandomSource random) {
        return chooseTargetChunk(
                originChunkKey,
                currentTargetChunkKey,
                random,
                MigrationConfig.MOVE_MIN_CHUNKS,
                MigrationConfig.MOVE_MAX_CHUNKS
        );
    }

    public static long chooseFailureRetargetChunk(long originChunkKey, long currentTargetChunkKey, RandomSource random) {
        return chooseTargetChunk(
                originChunkKey,
                currentTargetChunkKey,
                random,
                MigrationConfig.FAILURE_RETARGET_MIN_CHUNKS,
                MigrationConfig.FAILURE_RETARGET_MAX_CHUNKS
        );
    }

    public static long chooseRecoveryTargetChunk(long originChunkKey, long currentTargetChunkKey, RandomSource random) {
        return chooseTargetChunk(
                originChunkKey,
                currentTargetChunkKey,
                random,
                MigrationConfig.FAILURE_RECOVERY_MIN_CHUNKS,
                MigrationConfig.FAILURE_RECOVERY_MAX_CHUNKS
        );
    }

    /**
     * Picks a distance within the band, applies it along one of eight directions from the anchor,
     * then clamps each axis to the origin square.
     */
    private static long chooseTargetChunk(
            long originChunkKey,
            long anchorChunkKey,
            RandomSource random,
            int minDistance,
            int maxDistance
    ) {
        // The keys are split into the X and Z values that the offsets and the clamp work on.
        int anchorX = ChunkPos.m_45592_(anchorChunkKey);
        int anchorZ = ChunkPos.m_45602_(anchorChunkKey);
        int originX = ChunkPos.m_45592_(originChunkKey);
        int originZ = ChunkPos.m_45602_(originChunkKey);

        // Distance is at least 1, and an inverted band is raised to its minimum. For example, min
        // 0 and max 0 become 1 and 1, so every pick moves at least one chunk.
        int normalizedMinDistance = Math.max(1, minDistance);
        int normalizedMaxDistance = Math.max(normalizedMinDistance, maxDistance);

        int distance = normalizedMinDistance
                + random.m_188503_(normalizedMaxDistance - normalizedMinDistance + 1);

        int dx;
        int dz;

        // Diagonal cases move the full distance on both axes, so they land farther from the anchor
        // than straight moves of the same distance.
        switch (random.m_188503_(8)) {
            case 0 -> {
                dx = distance;
                dz = 0;
            }
            case 1 -> {
                dx = -distance;
                dz = 0;
            }
            case 2 -> {
                dx = 0;
                dz = distance;
            }
            case 3 -> {
                dx = 0;
                dz = -distance;
            }
            case 4 -> {
                dx = distance;
                dz = distance;
            }
            case 5 -> {
                dx = distance;
                dz = -distance;
            }
            case 6 -> {
                dx = -distance;
                dz = distance;
            }
            default -> {
                dx = -distance;
                dz = -distance;
            }
        }

        int newTargetX = anchorX + dx;
        int newTargetZ = anchorZ + dz;

        // A limit of 0 disables clamping to the origin area.
        int maxDistanceFromOrigin = MigrationConfig.MAX_CHUNK_DISTANCE_FROM_ORIGIN;

        // Each axis is clamped on its own. For example, with origin X 0, a limit of 10 and a
        // target X of 14, X becomes 10 while Z stays as picked, which can turn a diagonal step
        // into a straight one.
        if (maxDistanceFromOrigin > 0) {
            int maxTargetX = originX + maxDistanceFromOrigin;
            int minTargetX = originX - maxDistanceFromOrigin;
            int maxTargetZ = originZ + maxDistanceFromOrigin;
            int minTargetZ = originZ - maxDistanceFromOrigin;

            int offsetX = newTargetX - originX;
            int offsetZ = newTargetZ - originZ;

            if (offsetX > maxDistanceFromOrigin) {
                newTargetX = maxTargetX;
            } else if (offsetX < -maxDistanceFromOrigin) {
                newTargetX = minTargetX;
            }

            if (offsetZ > maxDistanceFromOrigin) {
                newTargetZ = maxTargetZ;
            } else if (offsetZ < -maxDistanceFromOrigin) {
                newTargetZ = minTargetZ;
            }
        }

        // The clamped coordinates are packed back into a single chunk key.
        return ChunkPos.m_45589_(newTargetX, newTargetZ);
    }
}
