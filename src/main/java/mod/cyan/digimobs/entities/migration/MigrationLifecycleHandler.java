package mod.cyan.digimobs.entities.migration;

import java.util.UUID;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.server.level.ServerLevel;

/**
 * Public lifecycle hooks for the migration system.
 */
public final class MigrationLifecycleHandler {

    private MigrationLifecycleHandler() {
    }

    /**
     * A migrant was tamed. Its record is removed and migration is permanently disabled for it.
     */
    public static void onTamed(ServerLevel level, DigimonEntity digi) {
        if (level == null || digi == null) {
            return;
        }
        final UUID id = MigrationIdentity.getId(digi);
        if (id != null) {
            MigrationSavedData.get(level).remove(id);
        }
        MigrationIdentity.permanentlyDisableMigration(digi);
    }

    /** Removes a dead wild Digimon from the active migration network. */
    public static void onDeath(ServerLevel level, DigimonEntity digi) {
        if (level == null || digi == null) {
            return;
        }
        final UUID id = MigrationIdentity.getId(digi);
        if (id != null) {
            MigrationSavedData.get(level).remove(id);
        }
        MigrationIdentity.clearMigrationIdentity(digi);
    }

    /** Conversion to a non-wild state permanently disables migration. */
    public static void onConvertedToNonWild(ServerLevel level, DigimonEntity digi) {
        if (level == null || digi == null) {
            return;
        }
        final UUID id = MigrationIdentity.getId(digi);
        if (id != null) {
            MigrationSavedData.get(level).remove(id);
        }
        MigrationIdentity.permanentlyDisableMigration(digi);
    }
}
