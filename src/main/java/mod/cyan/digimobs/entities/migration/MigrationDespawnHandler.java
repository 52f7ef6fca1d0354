/*
 * Moves wild Digimon out of the loaded world and into saved migration records. tickWildDespawn
 * runs per entity. It throttles itself to periodic checks, exits early for protected entities,
 * applies the eligibility rules in canEnterMigration, then applies a player-distance test. The
 * final entity calls run only after MigrationSavedData accepts the record; if storing fails, the
 * Digimon stays in the world unchanged.
 */
package mod.cyan.digimobs.entities.migration;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.boss.BossEntityHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Detects eligible wild Digimon, stores them as migration records, and despawns them.
 */
public final class MigrationDespawnHandler {

    private MigrationDespawnHandler() {
    }

    public static void tickWildDespawn(ServerLevel level, DigimonEntity digi) {
        // This is the cheapest test, so it runs first; every other tick returns at once.
        if ((digi.f_19797_ % MigrationConfig.DESPAWN_CHECK_INTERVAL_TICKS) != 0) {
            return;
        }

        final long now = level.m_46467_();
        // An early exit before the full rule set. canEnterMigration repeats this check so outside
        // callers get the same rule.
        if (MigrationIdentity.isProtectedFromMigration(digi, now)) {
            return;
        }

        if (!canEnterMigration(level, digi, now)) {
            return;
        }

        if (!shouldDespawnToMigration(level, digi)) {
            return;
        }

        final MigrationRecord record = MigrationRecord.fromEntity(digi, now);
        // The saved data may refuse the record, and in that case the method returns before
        // anything touches the entity.
        final boolean stored = MigrationSavedData.get(level).tryAddFromDespawn(record, now);
        if (!stored) {
            return;
        }

        // Reached only after the record is stored, so a Digimon is never removed without a
        // matching saved record.
        digi.m_21573_().m_26573_();
        digi.m_6710_(null);
        digi.m_146870_();
    }

    /**
     * Rules deciding whether a Digimon may leave the world into migration.
     */
    public static boolean canEnterMigration(ServerLevel level, DigimonEntity digi, long now) {
        // Each rule returns false as soon as it fails, so true means every check below passed.
        if (digi == null) {
            return false;
        }
        if (digi.m_9236_().f_46443_) {
            return false;
        }
        if (!digi.m_6084_()) {
            return false;
        }

        // Non-wild entities are excluded.
        if (digi.m_21824_()) {
            return false;
        }
        if (digi.isFarmResident()) {
            return false;
        }
        if (digi.isNPC()) {
            return false;
        }
        if (digi.isAmbientDigital()) {
            return false;
        }
        if (BossEntityHelper.isBoss(digi)) {
            return false;
        }
        if (digi.m_20160_()) {
            return false;
        }
        if (digi.m_20159_()) {
            return false;
        }
        if (digi.m_21523_()) {
            return false;
        }
        if (digi.m_5448_() != null) {
            return false;
        }
        if (digi.m_21188_() != null) {
            return false;
        }
        if (digi.digivolutions.isEvolving()) {
            return false;
        }
        // Only positive levels pass; a level of 0 is refused.
        if (digi.stats.getLevel() <= 0) {
            return false;
        }

        // Entities younger than the minimum age are not eligible.
        if (digi.f_19797_ < MigrationConfig.MIN_ENTITY_AGE_TICKS) {
            return false;
        }

        // Null, empty and whitespace-only names are all refused.
        final String internal = digi.getInternalDigimonName();
        if (internal == null || internal.isBlank()) {
            return false;
        }

        // Exclude the "evolution" identity regardless of case.
        if ("evolution".equalsIgnoreCase(internal)) {
            return false;
        }
        // The NoMigration flag set by permanentlyDisableMigration blocks the entity for good, even
        // after its other identity keys are cleared.
        if (MigrationIdentity.migrationDisabled(digi)) {
            return false;
        }
        if (MigrationIdentity.isProtectedFromMigration(digi, now)) {
            return false;
        }

        return true;
    }

    /**
     * With no player found, the Digimon despawns. Beyond the hard radius it also despawns, between
     * the soft and hard radii it gets the 1 in 800 roll, and otherwise it stays. For example, a
     * player 60 blocks away gives a squared distance of 3600, which is above 2304 but below 16384,
     * so the roll applies.
     */
    private static boolean shouldDespawnToMigration(ServerLevel level, DigimonEntity digi) {
        final ServerPlayer nearest = (ServerPlayer) level.m_45930_(digi, -1d);
        if (nearest == null) {
            return true;
        }
        final double distSq = digi.m_20280_(nearest);
        if (distSq > MigrationConfig.HARD_DESPAWN_DISTANCE * MigrationConfig.HARD_DESPAWN_DISTANCE) {
            return true;
        }
        if (distSq > MigrationConfig.SOFT_DESPAWN_DISTANCE * MigrationConfig.SOFT_DESPAWN_DISTANCE) {
            return digi.m_217043_().m_188503_(MigrationConfig.SOFT_DESPAWN_RANDOM_CHANCE) == 0;
        }
        return false;
    }
}
