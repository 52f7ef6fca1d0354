/*
 * Respawns a stored migrated Digimon near a given position, one record per call at most.
 * trySpawnMigratedAt reads the level's MigrationSavedData, claims a respawn slot, asks for nearby
 * records, and tries each one in turn. canRecordSpawnHere gates a record by species, and
 * spawnRecord builds a DigimonEntity from the record's saved tags and puts it into the level. A
 * record that fails is deferred, not dropped. The slot is handed back on every path that spawns
 * nothing after claiming it.
 */
package mod.cyan.digimobs.entities.migration;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.UUID;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.util.Vector3;
import mod.cyan.digimobs.world.spawning.NewSpawner;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.registries.ForgeRegistries;

public final class MigrationSpawnBridge {
    private MigrationSpawnBridge() {
    }

    /**
     * Returns the number of Digimon spawned, either 0 or 1. A claimed slot is kept only when a
     * record actually spawns. Empty candidates and a loop that ends without a spawn both refund
     * it, so failed attempts never use up the slot budget.
     */
    public static int trySpawnMigratedAt(ServerLevel level, Vector3 pos, int levelBand) {
        MigrationSavedData data = MigrationSavedData.get(level);
        if (data.isEmpty()) return 0;

        long now = level.m_46467_();

        if (!data.tryConsumeRespawnSlot(now)) {
            return 0;
        }

        // Shifting by 4 turns block coordinates into chunk coordinates: block 37 gives chunk 2,
        // and block -1 gives chunk -1, because the shift keeps the sign.
        long chunkKey = ChunkPos.m_45589_(pos.intX() >> 4, pos.intZ() >> 4);
        ArrayList<MigrationRecord> candidates = data.getNearbyCandidates(chunkKey, now, MigrationConfig.MIGRATION_RESPAWN_CHUNK_RADIUS, MigrationConfig.MAX_CANDIDATES_PER_SPAWN_ATTEMPT);
        if (candidates.isEmpty()) {
            data.refundRespawnSlot(now);
            return 0;
        }

        for (MigrationRecord record : candidates) {
            if (!canRecordSpawnHere(level, pos, levelBand, record)) {
                // A rejected record is pushed back by the retry delay rather than removed, so it
                // can be tried again later at another position.
                data.defer(level, record.id(), now + MigrationConfig.FAILED_RESPAWN_RETRY_DELAY_TICKS);
                continue;
            }

            UUID packId = data.getPackIdForMember(record.id());
            if (spawnRecord(level, pos, record, packId, now)) {
                // The record is removed only after spawnRecord reports success, so a failed spawn
                // never loses the stored Digimon.
                data.remove(record.id(), now);
                if (Digimobs.DEBUG) {
                    Digimobs.LOGGER.info("[Migration] Respawned migrated {} at {} {} {}. Records left={}",
                            record.species(), pos.intX(), pos.intY(), pos.intZ(), data.size());
                }
                return 1;
            } else {
                data.defer(level, record.id(), now + MigrationConfig.FAILED_RESPAWN_RETRY_DELAY_TICKS);
            }
        }

        data.refundRespawnSlot(now);
        return 0;
    }

    private static boolean canRecordSpawnHere(ServerLevel level, Vector3 pos, int levelBand, MigrationRecord record) {
        if (record == null) return false;

        String species = record.species();
        if (species == null || species.isBlank()) return false;

        return NewSpawner.canMigratedDigimonEnterAt(level, pos, species);
    }

    /**
     * Rebuilds the entity from the record's tags. It returns false, after calling m_146870_ on any
     * created entity, when the type is missing, the instance is not a DigimonEntity, the level
     * does not accept it, or any step throws.
     */
    private static boolean spawnRecord(ServerLevel level, Vector3 pos, MigrationRecord record, UUID packId, long now) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("digimobs", "digimon"));
        if (type == null) return false;

        Entity created = type.m_20615_(level);
        if (!(created instanceof DigimonEntity digi)) {
            if (created != null) created.m_146870_();
            return false;
        }

        try {
            String species = record.species();

            digi.m_7678_(
                    pos.x + 0.5,
                    pos.y,
                    pos.z + 0.5,
                    level.f_46441_.m_188501_() * 360.0f,
                    0.0f
            );

            // The species is set and the field guide data applied first. The record's own digimon
            // tag then overwrites these defaults.
            digi.setup.setDigimon(species);
            JsonObject json = FieldGuideDatabase.getData(species);
            if (json != null) {
                digi.db.applyJsonData(json, digi);
            }

            digi.setDigimon(record.digimon().m_6426_());

            digi.setStats(record.stats().m_6426_());
            digi.setEvolutions(record.evolutions().m_6426_());
            digi.setSpecials(record.specials().m_6426_());

            if (!record.brain().m_128456_()) {
                digi.brain.load(record.brain().m_6426_());
            }

            // The species is put back if the restored digimon tag lacked a Digimon name.
            if (digi.setup.getDigimon() == null || digi.setup.getDigimon().isBlank()) {
                digi.setup.setDigimon(species);
            }
            if (digi.setup.getModelType() == null || digi.setup.getModelType().isBlank()) {
                digi.determineModelType();
            }

            loadInventory(digi, record.inventory());

            // A stored max health of 0 or less is raised to 1.0.
            float maxHealth = Math.max(1.0f, record.maxHealth());
            if (digi.m_21051_(Attributes.f_22276_) != null) {
                digi.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
            }

            // A width or height of 0 or less falls back to the entity's current dimension, so each
            // axis is restored on its own.
            digi.setCustomSize(
                    record.width() > 0.0f ? record.width() : digi.m_20205_(),
                    record.height() > 0.0f ? record.height() : digi.m_20206_()
            );

            digi.setMovementID(record.movementId());

            float restoredHealth = Mth.m_14036_(record.health(), 1.0f, digi.m_21233_());
            digi.m_21153_(restoredHealth);

            // The entity is tagged with the record id and pack before it is added, so it already
            // carries its migration identity once it is in the level.
            MigrationIdentity.markRespawned(digi, record.id(), packId, now);

            boolean added = level.m_7967_(digi);
            if (!added) {
                digi.m_146870_();
                return false;
            }

            digi.stats.updateDigimon();
            return true;
        } catch (Throwable t) {
            digi.m_146870_();
            if (Digimobs.DEBUG) {
                Digimobs.LOGGER.error("[Migration] Failed to respawn migrated record {}", record.id(), t);
            }
            return false;
        }
    }

    /**
     * The inventory is always recreated first, so an empty or null list still leaves a fresh,
     * empty inventory.
     */
    private static void loadInventory(DigimonEntity digi, ListTag inventoryTag) {
        digi.createInventory();
        if (inventoryTag == null || inventoryTag.isEmpty()) return;

        for (int i = 0; i < inventoryTag.size(); i++) {
            CompoundTag itemTag = inventoryTag.m_128728_(i);
            // Masking with 255 keeps the slot in 0..255, so a stored -2 becomes 254. Slots at or
            // beyond the inventory size are skipped.
            int slot = itemTag.m_128445_("Slot") & 255;
            if (slot >= 0 && slot < digi.inventory.m_6643_()) {
                digi.inventory.m_6836_(slot, ItemStack.m_41712_(itemTag));
            }
        }
    }
}
