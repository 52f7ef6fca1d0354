/*
 * Reads and writes the migration keys in a Digimon's persistent NBT: a record id, an optional pack
 * id, a respawn time, a protection deadline and a NoMigration flag. markRespawned stamps the id
 * and the protection window. The despawn handler reads isProtectedFromMigration and
 * migrationDisabled. The lifecycle hooks clear the keys or disable migration permanently, and
 * transferIdentity copies the keys onto another entity.
 */
package mod.cyan.digimobs.entities.migration;

import java.util.UUID;

import javax.annotation.Nullable;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

/**
 * Central NBT contract for migration identity.
 *
 * Identity and cooldown data is kept in entity persistent data.
 */
public final class MigrationIdentity {
    /**
     * These strings are the stored contract, so renaming one leaves values already saved on
     * entities under the old key.
     */
    public static final String KEY_ID = "digimobs_migration_id";
    public static final String KEY_PACK_ID = "digimobs_migration_pack_id";
    public static final String KEY_RESPAWN_TIME = "digimobs_migration_respawn_time";
    public static final String KEY_PROTECTED_UNTIL = "digimobs_migration_protected_until";
    /**
     * Unlike the other keys, this one is not removed by clearMigrationIdentity, so a disabled
     * entity stays disabled.
     */
    public static final String KEY_NO_MIGRATION = "NoMigration";

    private MigrationIdentity() {
    }

    /**
     * Assigns a random id on the first call and stores it, so later calls on the same entity
     * return that same id.
     */
    public static UUID getOrCreateId(DigimonEntity digi) {
        final CompoundTag tag = digi.getPersistentData();
        if (tag.m_128403_(KEY_ID)) {
            return tag.m_128342_(KEY_ID);
        }
        final UUID id = UUID.randomUUID();
        tag.m_128362_(KEY_ID, id);
        return id;
    }

    @Nullable
    public static UUID getId(DigimonEntity digi) {
        final CompoundTag tag = digi.getPersistentData();
        return tag.m_128403_(KEY_ID) ? tag.m_128342_(KEY_ID) : null;
    }

    @Nullable
    public static UUID getPackId(DigimonEntity digi) {
        final CompoundTag tag = digi.getPersistentData();
        return tag.m_128403_(KEY_PACK_ID) ? tag.m_128342_(KEY_PACK_ID) : null;
    }

    public static boolean hasId(DigimonEntity digi) {
        return digi.getPersistentData().m_128403_(KEY_ID);
    }

    /**
     * Overwrites any existing id with the record's id. It replaces or removes the pack id so an
     * old pack link does not survive. Protection ends 600 ticks after now; for example, now 10000
     * gives protected-until 10600.
     */
    public static void markRespawned(DigimonEntity digi, UUID id, @Nullable UUID packId, long now) {
        final CompoundTag tag = digi.getPersistentData();
        tag.m_128362_(KEY_ID, id);
        if (packId != null) {
            tag.m_128362_(KEY_PACK_ID, packId);
        } else {
            tag.m_128473_(KEY_PACK_ID);
        }
        tag.m_128356_(KEY_RESPAWN_TIME, now);
        tag.m_128356_(KEY_PROTECTED_UNTIL, now + MigrationConfig.RESPAWNED_ENTITY_PROTECTION_TICKS);
    }

    public static void markRespawned(DigimonEntity digi, UUID id, long now) {
        markRespawned(digi, id, null, now);
    }

    /**
     * Uses a strict greater-than, so protection has ended when now equals the deadline. A missing
     * key means the entity is unprotected.
     */
    public static boolean isProtectedFromMigration(DigimonEntity digi, long now) {
        final CompoundTag tag = digi.getPersistentData();
        return tag.m_128441_(KEY_PROTECTED_UNTIL) && tag.m_128454_(KEY_PROTECTED_UNTIL) > now;
    }

    public static void clearMigrationIdentity(DigimonEntity digi) {
        final CompoundTag tag = digi.getPersistentData();
        tag.m_128473_(KEY_ID);
        tag.m_128473_(KEY_PACK_ID);
        tag.m_128473_(KEY_RESPAWN_TIME);
        tag.m_128473_(KEY_PROTECTED_UNTIL);
    }

    /**
     * Identity is cleared before the flag is set, so the entity keeps no id that could match a
     * saved record.
     */
    public static void permanentlyDisableMigration(DigimonEntity digi) {
        clearMigrationIdentity(digi);
        digi.getPersistentData().m_128379_(KEY_NO_MIGRATION, true);
    }

    public static boolean migrationDisabled(DigimonEntity digi) {
        return digi.getPersistentData().m_128471_(KEY_NO_MIGRATION);
    }

    /**
     * Removes only the saved record and leaves the entity's own keys in place, unlike the
     * lifecycle hooks.
     */
    public static void removeRecordForEntity(ServerLevel level, DigimonEntity digi) {
        final UUID id = getId(digi);
        if (id != null) {
            MigrationSavedData.get(level).remove(id);
        }
    }

    /**
     * Copies each key only when the source has it and never deletes anything on the target, so
     * target values the source lacks survive. The NoMigration flag can be set this way but never
     * cleared.
     */
    public static void transferIdentity(DigimonEntity from, DigimonEntity to) {
        if (from == null || to == null) {
            return;
        }
        final CompoundTag fromTag = from.getPersistentData();
        final CompoundTag toTag = to.getPersistentData();

        if (fromTag.m_128403_(KEY_ID)) {
            toTag.m_128362_(KEY_ID, fromTag.m_128342_(KEY_ID));
        }
        if (fromTag.m_128403_(KEY_PACK_ID)) {
            toTag.m_128362_(KEY_PACK_ID, fromTag.m_128342_(KEY_PACK_ID));
        }
        if (fromTag.m_128441_(KEY_RESPAWN_TIME)) {
            toTag.m_128356_(KEY_RESPAWN_TIME, fromTag.m_128454_(KEY_RESPAWN_TIME));
        }
        if (fromTag.m_128441_(KEY_PROTECTED_UNTIL)) {
            toTag.m_128356_(KEY_PROTECTED_UNTIL, fromTag.m_128454_(KEY_PROTECTED_UNTIL));
        }
        if (fromTag.m_128471_(KEY_NO_MIGRATION)) {
            toTag.m_128379_(KEY_NO_MIGRATION, true);
        }
    }
}
