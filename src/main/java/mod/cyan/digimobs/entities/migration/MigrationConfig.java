/*
 * Holds fixed constants that tune digital migration. The despawn handler reads the check interval,
 * the two player-distance radii, the random chance and the minimum age. MigrationIdentity reads
 * the post-respawn protection window, and MigrationPack reads the maximum pack size. The private
 * constructor stops the holder from being instantiated.
 */
package mod.cyan.digimobs.entities.migration;

/**
 * Central tuning values for the digital migration system.
 */
public final class MigrationConfig {
    private MigrationConfig() {
    }

    // --- Migration-only natural despawn ----------------------------------------------------------

    public static final boolean ENABLE_MIGRATION_DESPAWN = true;
    /**
     * tickWildDespawn only does its work when the entity's counter is an exact multiple of this
     * value, so with 64 a given Digimon is examined on one tick in 64.
     */
    public static final int DESPAWN_CHECK_INTERVAL_TICKS = 64;
    /**
     * The distance is compared squared. An eligible Digimon farther than 128 blocks from the
     * nearest player (a squared distance above 16384) despawns with no random roll.
     */
    public static final double HARD_DESPAWN_DISTANCE = 128.0;
    /**
     * Between 48 blocks (squared 2304) and the hard radius, despawn depends on a random roll. At
     * 48 blocks or closer it never despawns while a player is found.
     */
    public static final double SOFT_DESPAWN_DISTANCE = 48.0;
    /**
     * The roll passes when a random int in [0, 800) is zero, which is a 1 in 800 chance on each
     * distance check.
     */
    public static final int SOFT_DESPAWN_RANDOM_CHANCE = 800;
    /**
     * canEnterMigration refuses any entity whose counter is below 600.
     */
    public static final int MIN_ENTITY_AGE_TICKS = 600;
    public static final long INITIAL_RESPAWN_DELAY_TICKS = 3_600L;

    // --- Saved record storage and despawn memory -------------------------------------------------

    public static final int MAX_RECORDS_PER_LEVEL = 1_000;
    public static final int MAX_DESPAWNS_PER_LEVEL_TICK = 8;

    // --- Migration-aware respawn -----------------------------------------------------------------

    public static final boolean ENABLE_MIGRATION_RESPAWN = true;
    public static final int MAX_CANDIDATES_PER_SPAWN_ATTEMPT = 8;
    public static final int MIGRATION_RESPAWN_CHUNK_RADIUS = 1;
    public static final int MAX_RESPAWNS_PER_LEVEL_TICK = 4;
    public static final long FAILED_RESPAWN_RETRY_DELAY_TICKS = 600L;
    public static final int FAILED_RESPAWN_RETARGET_ATTEMPTS = 5;
    public static final int FAILED_RESPAWN_RECOVERY_ATTEMPTS = 25;
    public static final long FAILURE_RETARGET_RETRY_DELAY_TICKS = 1_200L;
    public static final int FAILURE_RETARGET_MIN_CHUNKS = 2;
    public static final int FAILURE_RETARGET_MAX_CHUNKS = 4;
    public static final int FAILURE_RECOVERY_MIN_CHUNKS = 6;
    public static final int FAILURE_RECOVERY_MAX_CHUNKS = 12;
    /**
     * markRespawned sets protected-until to now plus 600. Until that time passes, both
     * tickWildDespawn and canEnterMigration refuse the entity.
     */
    public static final long RESPAWNED_ENTITY_PROTECTION_TICKS = 600L;

    // --- Migration packs, not herds --------------------------------------------------------------

    public static final boolean ENABLE_MIGRATION_PACKS = true;
    public static final int MIN_MIGRATION_PACK_SIZE = 2;
    /**
     * Caps membership. isOpen reports false at 6 members, and sanitizeMembers stops collecting
     * after 6 unique ids.
     */
    public static final int MAX_MIGRATION_PACK_SIZE = 6;
    public static final int PACK_FORMATION_RADIUS_CHUNKS = 1;
    public static final long PACK_FORMATION_WINDOW_TICKS = 1_200L;
    public static final int PACK_ROUTE_JOIN_RADIUS_CHUNKS = 1;
    public static final int MAX_PACKS_SIMULATED_PER_PULSE = 32;

    // --- Simple lifecycle cleanup hooks ----------------------------------------------------------

    public static final boolean ENABLE_MIGRATION_MAINTENANCE = true;
    public static final long MIGRATION_MAINTENANCE_INTERVAL_TICKS = 6_000L;
    public static final long STALE_RECORD_AGE_TICKS = 168_000L;

    // --- Run-while-unloaded migration simulation -------------------------------------------------

    /**
     * Enables the lightweight simulation of stored migration records.
     */
    public static final boolean ENABLE_MIGRATION_SIMULATION = true;
    public static final boolean EVICT_OLDEST_RECORD_WHEN_FULL = true;
    public static final long MIGRATION_SIM_INTERVAL_TICKS = 200L;
    public static final int MAX_RECORDS_SIMULATED_PER_PULSE = 96;
    public static final long MIN_RECORD_MOVE_DELAY_TICKS = 1_200L;
    public static final long MAX_RECORD_MOVE_DELAY_TICKS = 6_000L;
    /**
     * A value of zero puts no limit on the chunk offset from the record's origin.
     */
    public static final int MAX_CHUNK_DISTANCE_FROM_ORIGIN = 0;
    public static final int STAY_STILL_CHANCE = 4;
    public static final int INITIAL_SCATTER_MIN_CHUNKS = 4;
    public static final int INITIAL_SCATTER_MAX_CHUNKS = 4;
    public static final int MOVE_MIN_CHUNKS = 2;
    public static final int MOVE_MAX_CHUNKS = 4;
    public static final long POST_MOVE_RESPAWN_DELAY_TICKS = 400L;
}
