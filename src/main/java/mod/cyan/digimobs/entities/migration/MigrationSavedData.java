/*
 * Keeps one level's store of migration records and of the packs that group same-species records,
 * and answers respawn lookups against them. Records enter through tryAddFromDespawn, which caps
 * additions per game time and in total, then tries to join the new record to a nearby pack.
 * simulateMigration periodically prunes and repairs, then advances a bounded, cursor-driven slice
 * of packs and solo records through MigrationSimulator. getNearbyCandidates lists due records near
 * a chunk, defer pushes back or retargets a failed respawn, and tryConsumeRespawnSlot with
 * refundRespawnSlot meter respawns per game time. Only records, packs, two timestamps and two
 * cursors are saved; every index map is derived from them, and each record change goes through
 * putRecord so the indexes stay in step.
 */
package mod.cyan.digimobs.entities.migration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

public final class MigrationSavedData extends SavedData {

    private static final String DATA_NAME = "digimobs_wild_migration";

    /**
     * Insertion-ordered, so solo simulation walks records in a stable order that simulationCursor
     * indexes into. Overwriting an existing id keeps its place, while remove followed by put moves
     * it to the end.
     */
    private final Map<UUID, MigrationRecord> records = new LinkedHashMap<>();
    /**
     * Target chunk key to the ids of every indexed record aiming there, packed or solo. Lists
     * allow duplicates, so the old entry must be removed before adding, as putRecord does.
     */
    private final Map<Long, ArrayList<UUID>> byTargetChunk = new HashMap<>();
    /**
     * Rotating start offset into each byTargetChunk list for getNearbyCandidates. It is dropped
     * whenever that chunk's list empties and cleared on every index rebuild.
     */
    private final Map<Long, Integer> candidateCursorByChunk = new HashMap<>();

    /**
     * Insertion order fixes the order in which simulatePacks visits packs. It also decides which
     * pack wins a contested member during repair.
     */
    private final Map<UUID, MigrationPack> packs = new LinkedHashMap<>();
    /**
     * Member record id to pack id. Presence here is what keeps a record out of the two solo
     * indexes.
     */
    private final Map<UUID, UUID> packByMember = new HashMap<>();
    /**
     * Species, then origin chunk, to the ids of records in no pack. Searched when a record is
     * first stored, to form a pack at its origin.
     */
    private final Map<String, Map<Long, ArrayList<UUID>>> soloBySpeciesOriginChunk = new HashMap<>();
    /**
     * Same shape keyed by target chunk. Searched when a moved solo record looks for companions
     * along its new route.
     */
    private final Map<String, Map<Long, ArrayList<UUID>>> soloBySpeciesTargetChunk = new HashMap<>();
    /**
     * Species, then the chunk where the pack formed, to the ids of packs whose isOpen() held when
     * indexed. Closed packs are never added.
     */
    private final Map<String, Map<Long, ArrayList<UUID>>> openPacksBySpeciesOriginChunk = new HashMap<>();
    /**
     * Open packs keyed by their current target chunk, searched by tryFormPackFromTarget.
     */
    private final Map<String, Map<Long, ArrayList<UUID>>> openPacksBySpeciesTargetChunk = new HashMap<>();

    /**
     * Game time the despawn count belongs to. Long.MIN_VALUE means no count yet, and any call with
     * a different game time starts a new count from zero.
     */
    private long despawnCounterGameTime = Long.MIN_VALUE;
    private int despawnsThisTick = 0;

    /**
     * Same per-game-time scheme as the despawn counter, applied to respawn slots.
     */
    private long respawnCounterGameTime = Long.MIN_VALUE;
    private int respawnsThisTick = 0;

    /**
     * Long.MIN_VALUE marks never run, so the first simulation or maintenance pass happens at once
     * instead of waiting a full interval.
     */
    private long lastSimulationGameTime = Long.MIN_VALUE;
    private long lastMaintenanceGameTime = Long.MIN_VALUE;

    /**
     * Positions, not ids, into lists rebuilt on each pulse; removals can leave them past the end,
     * so each use wraps them to zero. They are saved so rotation resumes after a reload.
     */
    private int simulationCursor = 0;
    private int packSimulationCursor = 0;

    /**
     * Passes load for saved tags and the empty constructor for a fresh store, both under
     * DATA_NAME.
     */
    public static MigrationSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                MigrationSavedData::load,
                MigrationSavedData::new,
                DATA_NAME
        );
    }

    /**
     * Keeps only records and packs that pass isStructurallyValid, and a later entry with the same
     * id replaces an earlier one. Count and PackCount are written by m_7176_ but never read here.
     * Every index stays empty until the repair call at the end, so nothing may query the instance
     * before it runs.
     */
    public static MigrationSavedData load(CompoundTag tag) {
        MigrationSavedData data = new MigrationSavedData();

        ListTag recordList = tag.m_128437_("Records", 10);
        for (int i = 0; i < recordList.size(); i++) {
            MigrationRecord record = MigrationRecord.load(recordList.m_128728_(i));
            if (!record.isStructurallyValid()) {
                continue;
            }
            data.records.put(record.id(), record);
        }

        ListTag packList = tag.m_128437_("Packs", 10);
        for (int i = 0; i < packList.size(); i++) {
            MigrationPack pack = MigrationPack.load(packList.m_128728_(i));
            if (!pack.isStructurallyValid()) {
                continue;
            }
            data.packs.put(pack.id(), pack);
        }

        data.lastSimulationGameTime = tag.m_128454_("LastSimulationGameTime");
        // Without this key, maintenance counts as never run and happens on the first simulation
        // call.
        data.lastMaintenanceGameTime = tag.m_128441_("LastMaintenanceGameTime")
                ? tag.m_128454_("LastMaintenanceGameTime")
                : Long.MIN_VALUE;
        data.simulationCursor = tag.m_128451_("SimulationCursor");
        data.packSimulationCursor = tag.m_128451_("PackSimulationCursor");

        // Repair pack membership, then rebuild every runtime index from the loaded data.
        data.repairPacksAndRebuildIndexes();

        return data;
    }

    /**
     * Writes records and packs in map order, skipping any that fail validation, plus the
     * timestamps and cursors that must survive a reload. Per-tick counters and all index maps are
     * not stored, because load derives the indexes again.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag recordList = new ListTag();
        for (MigrationRecord record : records.values()) {
            if (!record.isStructurallyValid()) {
                continue;
            }
            recordList.add(record.save());
        }

        ListTag packList = new ListTag();
        for (MigrationPack pack : packs.values()) {
            if (!pack.isStructurallyValid()) {
                continue;
            }
            packList.add(pack.save());
        }

        tag.m_128365_("Records", recordList);
        tag.m_128365_("Packs", packList);
        tag.m_128405_("Count", records.size());
        tag.m_128405_("PackCount", packs.size());
        tag.m_128356_("LastSimulationGameTime", lastSimulationGameTime);
        tag.m_128356_("LastMaintenanceGameTime", lastMaintenanceGameTime);
        tag.m_128405_("SimulationCursor", simulationCursor);
        tag.m_128405_("PackSimulationCursor", packSimulationCursor);
        return tag;
    }

    /**
     * Returns true only when the record was stored. Order: reject invalid input, roll the per-tick
     * counter, enforce the per-tick cap, replace any record with the same id, evict the least
     * recently updated record at the size cap, store, then try forming a pack at the origin. The
     * counter rises only on success, so rejected calls cost nothing. With a cap of 3, three stored
     * records at game time 100 make a fourth call at 100 return false, and the first call at 101
     * resets the count.
     */
    public boolean tryAddFromDespawn(MigrationRecord record, long gameTime) {
        if (record == null || !record.isStructurallyValid()) {
            return false;
        }

        resetDespawnCounterIfNeeded(gameTime);

        if (despawnsThisTick >= MigrationConfig.MAX_DESPAWNS_PER_LEVEL_TICK) {
            return false;
        }

        // Removing first clears the old entry's indexes and pack membership, and the later put
        // moves the id to the end of insertion order. This uses the overload without a game time,
        // so a pack that survives the loss does not resync its other members.
        if (records.containsKey(record.id())) {
            remove(record.id());
        }

        // Eviction picks the record with the smallest lastUpdatedGameTime. If none can be removed,
        // the new record is turned away without using a despawn slot.
        if (records.size() >= MigrationConfig.MAX_RECORDS_PER_LEVEL) {
            UUID oldest = findOldestRecordId();
            if (oldest == null || !remove(oldest)) {
                return false;
            }
        }

        putRecord(record);
        // Runs after putRecord because formation reads the record back from records and strips the
        // solo index entries putRecord just added.
        tryFormPackFromOrigin(record.id(), gameTime);
        despawnsThisTick++;
        m_77762_();

        if (Digimobs.DEBUG) {
            UUID packId = packByMember.get(record.id());
            Digimobs.LOGGER.info(
                    "[Migration] Stored wild {} as migration record. Pack={} Total records={}",
                    record.species(),
                    packId == null ? "solo" : packId,
                    records.size()
            );
        }

        return true;
    }

    /**
     * Grants up to MAX_RESPAWNS_PER_LEVEL_TICK slots per game time and returns false once they are
     * used. A caller whose respawn then does not happen can hand the slot back with
     * refundRespawnSlot.
     */
    public boolean tryConsumeRespawnSlot(long gameTime) {
        resetRespawnCounterIfNeeded(gameTime);
        if (respawnsThisTick >= MigrationConfig.MAX_RESPAWNS_PER_LEVEL_TICK) {
            return false;
        }
        respawnsThisTick++;
        return true;
    }

    /**
     * Only undoes a slot taken at the same game time: a different game time first resets the count
     * to zero. The count never goes below zero.
     */
    public void refundRespawnSlot(long gameTime) {
        resetRespawnCounterIfNeeded(gameTime);
        if (respawnsThisTick > 0) {
            respawnsThisTick--;
        }
    }

    /**
     * Does nothing for a null level, a null id or an unknown record. Below
     * FAILED_RESPAWN_RETARGET_ATTEMPTS consecutive failures, the record from withRetry is stored
     * with its route and pack unchanged. At or above that count, the caller's nextTryGameTime is
     * replaced by now plus FAILURE_RETARGET_RETRY_DELAY_TICKS, and a fresh move delay is drawn.
     */
    public void defer(ServerLevel level, UUID id, long nextTryGameTime) {
        if (level == null || id == null) {
            return;
        }

        MigrationRecord old = records.get(id);
        if (old == null) {
            return;
        }

        long now = level.m_46467_();
        MigrationRecord failed = old.withRetry(nextTryGameTime, now);

        if (failed.failedSpawnAttempts() < MigrationConfig.FAILED_RESPAWN_RETARGET_ATTEMPTS) {
            putRecord(failed);
            m_77762_();
            return;
        }

        // After too many consecutive failures the record leaves its pack and is
        // retargeted to a new route instead of being deleted.
        UUID packId = packByMember.remove(id);
        if (packId != null) {
            detachMemberFromPack(packId, id, now);
        }

        // The lifetime failure count picks the kind of retarget. With
        // FAILED_RESPAWN_RECOVERY_ATTEMPTS of 3, totals of 3, 6 and 9 take the recovery target,
        // and any other total takes the ordinary failure target.
        boolean recoveryJump = failed.totalFailedSpawnAttempts() % MigrationConfig.FAILED_RESPAWN_RECOVERY_ATTEMPTS == 0;
        long newTargetChunkKey = recoveryJump
                ? MigrationSimulator.chooseRecoveryTargetChunk(failed.originChunkKey(), failed.targetChunkKey(), level.f_46441_)
                : MigrationSimulator.chooseFailureRetargetChunk(failed.originChunkKey(), failed.targetChunkKey(), level.f_46441_);

        long newNextTryGameTime = now + MigrationConfig.FAILURE_RETARGET_RETRY_DELAY_TICKS;
        long newNextMoveGameTime = now + MigrationSimulator.randomMoveDelay(level.f_46441_);
        MigrationRecord retargeted = failed.withFailureRetarget(
                newTargetChunkKey,
                newNextTryGameTime,
                newNextMoveGameTime,
                now
        );

        putRecord(retargeted);
        m_77762_();

        if (Digimobs.DEBUG) {
            Digimobs.LOGGER.info(
                    "[Migration] Retargeted {} after {} consecutive failures and {} lifetime failures. Recovery jump={}",
                    failed.id(),
                    failed.failedSpawnAttempts(),
                    failed.totalFailedSpawnAttempts(),
                    recoveryJump
            );
        }
    }

    /**
     * Returns how many packs and solo records moved. An empty store skips both maintenance and
     * simulation and leaves both timestamps unchanged. Maintenance runs before the interval check,
     * on its own schedule, so pruning can happen on calls that simulate nothing.
     */
    public int simulateMigration(ServerLevel level, long now) {
        if (records.isEmpty()) {
            return 0;
        }

        runMaintenance(now);

        // Simulate at most once every 200 ticks.
        if (lastSimulationGameTime != Long.MIN_VALUE && now - lastSimulationGameTime < MigrationConfig.MIGRATION_SIM_INTERVAL_TICKS) {
            return 0;
        }
        // Stamped before simulating, so the interval counts from this attempt even when nothing
        // moves.
        lastSimulationGameTime = now;

        // Packs go first, and records pulled into a pack during the solo pass follow their pack
        // from the next pulse on.
        int movedPacks = simulatePacks(level, now);
        int movedSoloRecords = simulateSoloRecords(level, now);
        if (movedPacks > 0 || movedSoloRecords > 0) {
            m_77762_();
            if (Digimobs.DEBUG) {
                Digimobs.LOGGER.info(
                        "[Migration] Simulated {} packs and {} solo records. Packs={} Records={}",
                        movedPacks,
                        movedSoloRecords,
                        packs.size(),
                        records.size()
                );
            }
        }

        return movedPacks + movedSoloRecords;
    }

    /**
     * Visits at most MAX_PACKS_SIMULATED_PER_PULSE packs, resuming from packSimulationCursor and
     * wrapping, so each pack is seen at most once per pulse. For 5 packs, a limit of 2 and a
     * cursor of 4, it checks index 4, wraps to check index 0, and leaves the cursor at 1.
     */
    private int simulatePacks(ServerLevel level, long now) {
        if (packs.isEmpty()) {
            return 0;
        }

        // Takes a snapshot of the keys, since replacePackRoute writes to packs while the loop
        // runs.
        ArrayList<UUID> ids = new ArrayList<>(packs.keySet());
        if (packSimulationCursor >= ids.size()) {
            packSimulationCursor = 0;
        }

        int moved = 0;
        int checked = 0;
        int limit = Math.min(MigrationConfig.MAX_PACKS_SIMULATED_PER_PULSE, ids.size());

        while (checked < limit && !ids.isEmpty()) {
            if (packSimulationCursor >= ids.size()) {
                packSimulationCursor = 0;
            }

            UUID id = ids.get(packSimulationCursor++);
            checked++;

            MigrationPack old = packs.get(id);
            if (old == null || !old.isStructurallyValid()) {
                continue;
            }

            MigrationPack updated = MigrationSimulator.simulatePack(old, level.f_46441_, now);
            // This is an identity test: returning the same instance means no change, so an equal
            // but new pack counts as moved.
            if (updated == old) {
                continue;
            }

            // Members of a moved pack get nextTryGameTime raised to at least
            // POST_MOVE_RESPAWN_DELAY_TICKS after now.
            replacePackRoute(old, updated, now + MigrationConfig.POST_MOVE_RESPAWN_DELAY_TICKS, now);
            moved++;
        }

        return moved;
    }

    /**
     * Walks solo records only, in records order, checking at most MAX_RECORDS_SIMULATED_PER_PULSE
     * per pulse from simulationCursor. The list is rebuilt each pulse, so when records join packs
     * or go away the cursor resumes at the same position, not the same record.
     */
    private int simulateSoloRecords(ServerLevel level, long now) {
        // The size given here is only a capacity estimate, clamped the same way as in soloCount.
        ArrayList<UUID> ids = new ArrayList<>(Math.max(0, records.size() - packByMember.size()));
        for (UUID id : records.keySet()) {
            if (!packByMember.containsKey(id)) {
                ids.add(id);
            }
        }
        // Resetting keeps a leftover cursor from carrying over once solo records exist again.
        if (ids.isEmpty()) {
            simulationCursor = 0;
            return 0;
        }

        if (simulationCursor >= ids.size()) {
            simulationCursor = 0;
        }

        int moved = 0;
        int checked = 0;
        int limit = Math.min(MigrationConfig.MAX_RECORDS_SIMULATED_PER_PULSE, ids.size());

        while (checked < limit) {
            if (simulationCursor >= ids.size()) {
                simulationCursor = 0;
            }

            UUID id = ids.get(simulationCursor++);
            checked++;

            MigrationRecord old = records.get(id);
            if (old == null || !old.isStructurallyValid()) {
                continue;
            }
            // Checked again because tryFormPackFromTarget, earlier in this loop, can pull a later
            // id into a pack as a partner.
            if (packByMember.containsKey(id)) {
                continue;
            }

            MigrationRecord updated = MigrationSimulator.simulateOne(old, level.f_46441_, now);
            if (updated == old) {
                continue;
            }

            putRecord(updated);
            // Joining by target skips the formation-time window, so any open pack or solo record
            // of the same species near the new target qualifies.
            tryFormPackFromTarget(id, now);
            moved++;
        }

        return moved;
    }

    /**
     * Passes Long.MIN_VALUE, which tells detachMemberFromPack not to resync or restamp the records
     * left behind.
     */
    public boolean remove(UUID id) {
        return remove(id, Long.MIN_VALUE);
    }

    /**
     * Returns false for a null or unknown id. Index entries are removed using the stored record's
     * own keys. Clearing solo indexes for a pack member does no harm, because removeNestedIndex
     * ignores missing entries.
     */
    public boolean remove(UUID id, long gameTime) {
        if (id == null) {
            return false;
        }

        MigrationRecord removed = records.remove(id);
        if (removed == null) {
            return false;
        }

        removeFromTargetIndex(removed);
        removeSoloIndexes(removed);
        UUID packId = packByMember.remove(id);
        if (packId != null) {
            detachMemberFromPack(packId, id, gameTime);
        }

        m_77762_();
        if (Digimobs.DEBUG) {
            Digimobs.LOGGER.info(
                    "[Migration] Removed migration record {}. Records left={} Packs={}",
                    id,
                    records.size(),
                    packs.size()
            );
        }

        return true;
    }

    public int pruneInvalidRecords() {
        // Ids are gathered first and removed afterwards, since remove edits records and changing a
        // LinkedHashMap while iterating it throws.
        ArrayList<UUID> invalid = new ArrayList<>();
        for (Map.Entry<UUID, MigrationRecord> entry : records.entrySet()) {
            MigrationRecord record = entry.getValue();
            if (record == null || !record.isStructurallyValid()) {
                invalid.add(entry.getKey());
            }
        }

        for (UUID id : invalid) {
            remove(id);
        }

        return invalid.size();
    }

    /**
     * Removes records strictly older than the cutoff: with a cutoff of 2000, a record updated at
     * 1999 goes and one updated at 2000 stays.
     */
    public int pruneOlderThan(long cutoffGameTime) {
        ArrayList<UUID> stale = new ArrayList<>();
        for (MigrationRecord record : records.values()) {
            if (record.lastUpdatedGameTime() < cutoffGameTime) {
                stale.add(record.id());
            }
        }

        for (UUID id : stale) {
            remove(id);
        }

        return stale.size();
    }

    /**
     * Runs at most once per MIGRATION_MAINTENANCE_INTERVAL_TICKS. For now 5000 and a stale age of
     * 3000, records last updated before 2000 are removed. The full repair afterwards also resets
     * every candidate cursor.
     */
    private void runMaintenance(long now) {
        if (lastMaintenanceGameTime != Long.MIN_VALUE
                && now - lastMaintenanceGameTime < MigrationConfig.MIGRATION_MAINTENANCE_INTERVAL_TICKS) {
            return;
        }

        lastMaintenanceGameTime = now;

        int invalid = pruneInvalidRecords();
        int stale = pruneOlderThan(now - MigrationConfig.STALE_RECORD_AGE_TICKS);
        repairPacksAndRebuildIndexes();
        m_77762_();

        if (Digimobs.DEBUG && (invalid > 0 || stale > 0)) {
            Digimobs.LOGGER.info(
                    "[Migration] Maintenance removed {} invalid and {} stale records. Records={} Packs={}",
                    invalid,
                    stale,
                    records.size(),
                    packs.size()
            );
        }
    }

    public boolean contains(UUID id) {
        return id != null && records.containsKey(id);
    }

    public MigrationRecord get(UUID id) {
        return id == null ? null : records.get(id);
    }

    public int size() {
        return records.size();
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }

    public int packCount() {
        return packs.size();
    }

    public int packedMemberCount() {
        return packByMember.size();
    }

    /**
     * Counts records not listed in packByMember, clamped so the result never turns negative.
     */
    public int soloCount() {
        return Math.max(0, records.size() - packByMember.size());
    }

    /**
     * Returns a read-only live view, so later changes show through. Callers must not iterate it
     * while this store is being modified.
     */
    public Collection<MigrationRecord> recordsView() {
        return Collections.unmodifiableCollection(records.values());
    }

    public Collection<MigrationPack> packsView() {
        return Collections.unmodifiableCollection(packs.values());
    }

    @Nullable
    public UUID getPackIdForMember(UUID memberId) {
        return memberId == null ? null : packByMember.get(memberId);
    }

    @Nullable
    public MigrationPack getPack(UUID packId) {
        return packId == null ? null : packs.get(packId);
    }

    @Nullable
    public MigrationPack getPackForMember(UUID memberId) {
        UUID packId = getPackIdForMember(memberId);
        return packId == null ? null : packs.get(packId);
    }

    /**
     * Nearby candidate lookup.
     * Only the target chunk index within the radius is scanned, resuming from a per-chunk cursor.
     * Pack members are returned before solo records, and more than one pack can be returned per check.
     */
    public ArrayList<MigrationRecord> getNearbyCandidates(long centerChunkKey, long now, int radius, int limit) {
        ArrayList<MigrationRecord> result = new ArrayList<>(Math.max(0, limit));
        if (records.isEmpty() || limit <= 0) {
            return result;
        }

        // The scan covers a square of (2 * radius + 1) squared target chunks around the center.
        int centerX = ChunkPos.m_45592_(centerChunkKey);
        int centerZ = ChunkPos.m_45602_(centerChunkKey);
        int diameter = radius * 2 + 1;
        int chunkCount = diameter * diameter;
        // scanLimit is a total inspection budget, split evenly over the chunks but never below
        // limit per chunk. For limit 4 and radius 2, that is 25 chunks and a budget of 64; 64 / 25
        // gives 2, which is raised to 4 per chunk. For radius 0, the single chunk may inspect 64
        // entries.
        int scanLimit = Math.max(64, limit * 8);
        int perChunkLimit = Math.max(limit, scanLimit / Math.max(1, chunkCount));

        Set<UUID> seen = new HashSet<>();
        LinkedHashMap<UUID, ArrayList<MigrationRecord>> packedGroups = new LinkedHashMap<>();
        ArrayList<MigrationRecord> solo = new ArrayList<>();

        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                long indexedChunkKey = ChunkPos.m_45589_(centerX + dx, centerZ + dz);
                ArrayList<UUID> ids = byTargetChunk.get(indexedChunkKey);
                if (ids == null || ids.isEmpty()) {
                    continue;
                }

                int size = ids.size();
                // floorMod wraps a cursor left past the end of a list that has since shrunk.
                int start = Math.floorMod(candidateCursorByChunk.getOrDefault(indexedChunkKey, 0), size);
                int checked = Math.min(perChunkLimit, size);

                for (int offset = 0; offset < checked; offset++) {
                    UUID id = ids.get((start + offset) % size);
                    // Skips an id already inspected in this call.
                    if (!seen.add(id)) {
                        continue;
                    }

                    MigrationRecord record = records.get(id);
                    // Records that are not yet due are passed over, but they still count toward
                    // the chunk's inspection budget and cursor advance.
                    if (record == null || !record.isStructurallyValid() || record.nextTryGameTime() > now) {
                        continue;
                    }

                    UUID packId = packByMember.get(id);
                    if (packId == null) {
                        solo.add(record);
                    } else {
                        packedGroups.computeIfAbsent(packId, ignored -> new ArrayList<>()).add(record);
                    }
                }

                // The cursor moves past everything inspected, accepted or not. A list of 10 with
                // start 8 and 4 checks looks at 8, 9, 0 and 1, then stores 2.
                candidateCursorByChunk.put(indexedChunkKey, (start + checked) % size);
            }
        }

        // Pack groups come out in the order their first member was met, and the last group can be
        // cut short by limit. Only members whose own target chunk lies in range, and who are due,
        // appear.
        for (ArrayList<MigrationRecord> group : packedGroups.values()) {
            for (MigrationRecord record : group) {
                result.add(record);
                if (result.size() >= limit) {
                    return result;
                }
            }
        }

        for (MigrationRecord record : solo) {
            result.add(record);
            if (result.size() >= limit) {
                break;
            }
        }

        return result;
    }

    /**
     * Prefers joining an open pack that formed near the record's origin within the formation
     * window. Failing that, it pairs the record with a solo record of the same species near that
     * origin, created within the window, into a new pack.
     */
    private void tryFormPackFromOrigin(UUID recordId, long gameTime) {
        MigrationRecord record = records.get(recordId);
        if (record == null || packByMember.containsKey(recordId)) {
            return;
        }

        MigrationPack openPack = findNearbyOpenPack(record.species(), record.originChunkKey(), MigrationConfig.PACK_FORMATION_RADIUS_CHUNKS, true, gameTime);
        if (openPack != null) {
            addSoloToPack(openPack, record, gameTime);
            return;
        }

        MigrationRecord partner = findNearbySolo(record, soloBySpeciesOriginChunk, record.originChunkKey(), MigrationConfig.PACK_FORMATION_RADIUS_CHUNKS, true, gameTime);
        if (partner != null) {
            createPack(partner, record, gameTime);
        }
    }

    /**
     * Same two-step search as tryFormPackFromOrigin, but around the target chunk, with
     * PACK_ROUTE_JOIN_RADIUS_CHUNKS and no time window.
     */
    private void tryFormPackFromTarget(UUID recordId, long gameTime) {
        MigrationRecord record = records.get(recordId);
        if (record == null || packByMember.containsKey(recordId)) {
            return;
        }

        MigrationPack openPack = findNearbyOpenPack(record.species(), record.targetChunkKey(), MigrationConfig.PACK_ROUTE_JOIN_RADIUS_CHUNKS, false, gameTime);
        if (openPack != null) {
            addSoloToPack(openPack, record, gameTime);
            return;
        }

        MigrationRecord partner = findNearbySolo(record, soloBySpeciesTargetChunk, record.targetChunkKey(), MigrationConfig.PACK_ROUTE_JOIN_RADIUS_CHUNKS, false, gameTime);
        if (partner != null) {
            createPack(partner, record, gameTime);
        }
    }

    /**
     * checkFormationWindow picks the index as well as the time test. True searches by formed chunk
     * and requires formedGameTime within PACK_FORMATION_WINDOW_TICKS of gameTime; false searches
     * by target chunk with no time test. Rows are scanned from the (-radius, -radius) corner, and
     * the first passing pack is returned, which need not be the nearest.
     */
    @Nullable
    private MigrationPack findNearbyOpenPack(String species, long centerChunkKey, int radius, boolean checkFormationWindow, long gameTime) {
        Map<String, Map<Long, ArrayList<UUID>>> index = checkFormationWindow ? openPacksBySpeciesOriginChunk : openPacksBySpeciesTargetChunk;
        Map<Long, ArrayList<UUID>> byChunk = index.get(species);
        if (byChunk == null) {
            return null;
        }

        int centerX = ChunkPos.m_45592_(centerChunkKey);
        int centerZ = ChunkPos.m_45602_(centerChunkKey);

        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                ArrayList<UUID> ids = byChunk.get(ChunkPos.m_45589_(centerX + dx, centerZ + dz));
                if (ids == null) {
                    continue;
                }

                for (UUID id : ids) {
                    MigrationPack pack = packs.get(id);
                    // Each pack is rechecked against the live packs map rather than trusted from
                    // the index entry.
                    if (pack == null
                            || !pack.isOpen()
                            || !species.equals(pack.species())
                            || (checkFormationWindow && Math.abs(gameTime - pack.formedGameTime()) > MigrationConfig.PACK_FORMATION_WINDOW_TICKS)) {
                        continue;
                    }
                    return pack;
                }
            }
        }

        return null;
    }

    /**
     * Finds a same-species record in no pack, other than the record itself, in the given index
     * around centerChunkKey. With the window on, the candidate's createdGameTime must be within
     * PACK_FORMATION_WINDOW_TICKS of gameTime. The first match in row order is returned.
     */
    @Nullable
    private MigrationRecord findNearbySolo(MigrationRecord record, Map<String, Map<Long, ArrayList<UUID>>> index, long centerChunkKey, int radius, boolean checkFormationWindow, long gameTime) {
        Map<Long, ArrayList<UUID>> byChunk = index.get(record.species());
        if (byChunk == null) {
            return null;
        }

        int centerX = ChunkPos.m_45592_(centerChunkKey);
        int centerZ = ChunkPos.m_45602_(centerChunkKey);

        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                ArrayList<UUID> ids = byChunk.get(ChunkPos.m_45589_(centerX + dx, centerZ + dz));
                if (ids == null) {
                    continue;
                }

                for (UUID id : ids) {
                    if (id.equals(record.id()) || packByMember.containsKey(id)) {
                        continue;
                    }

                    MigrationRecord candidate = records.get(id);
                    if (candidate == null
                            || !candidate.isStructurallyValid()
                            || !record.species().equals(candidate.species())
                            || (checkFormationWindow && Math.abs(gameTime - candidate.createdGameTime()) > MigrationConfig.PACK_FORMATION_WINDOW_TICKS)) {
                        continue;
                    }
                    return candidate;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing for null, identical, already-packed or mismatched-species records. The members
     * then take the pack's route, while each keeps its own nextTryGameTime.
     */
    private void createPack(MigrationRecord first, MigrationRecord second, long gameTime) {
        if (first == null || second == null || first.id().equals(second.id())) {
            return;
        }
        if (packByMember.containsKey(first.id()) || packByMember.containsKey(second.id())) {
            return;
        }
        if (!first.species().equals(second.species())) {
            return;
        }

        MigrationPack pack = MigrationPack.create(first, second, gameTime);
        packs.put(pack.id(), pack);

        for (UUID memberId : pack.members()) {
            MigrationRecord member = records.get(memberId);
            if (member == null) {
                continue;
            }
            // Must come before the packByMember put: putRecord in the sync below only touches solo
            // indexes for non-members, so leftover entries would never be cleared.
            removeSoloIndexes(member);
            packByMember.put(memberId, pack.id());
        }

        addPackIndexes(pack);
        synchronizePackMembers(pack, Long.MIN_VALUE, gameTime);
        m_77762_();
    }

    /**
     * The old pack's index entries are removed before withAddedMember because they are keyed by
     * the old pack's fields. If the grown pack is no longer open, addPackIndexes leaves it out of
     * both open-pack indexes.
     */
    private void addSoloToPack(MigrationPack oldPack, MigrationRecord member, long gameTime) {
        if (oldPack == null || member == null || !oldPack.isOpen()) {
            return;
        }
        if (!oldPack.species().equals(member.species()) || packByMember.containsKey(member.id())) {
            return;
        }

        removePackIndexes(oldPack);
        removeSoloIndexes(member);

        packByMember.put(member.id(), oldPack.id());
        MigrationPack updated = oldPack.withAddedMember(member.id());
        packs.put(updated.id(), updated);
        addPackIndexes(updated);
        synchronizePackMembers(updated, Long.MIN_VALUE, gameTime);
        m_77762_();
    }

    /**
     * Reindexes the pack under its new route and raises every member's nextTryGameTime to at least
     * minimumNextTryGameTime. The m_77762_ call is left to simulateMigration.
     */
    private void replacePackRoute(MigrationPack oldPack, MigrationPack updated, long minimumNextTryGameTime, long gameTime) {
        removePackIndexes(oldPack);
        packs.put(updated.id(), updated);
        addPackIndexes(updated);
        synchronizePackMembers(updated, minimumNextTryGameTime, gameTime);
    }

    /**
     * Callers must already have removed memberId from packByMember. A pack still at or above
     * MIN_MIGRATION_PACK_SIZE is kept, and its members are resynced when gameTime is real;
     * otherwise the pack is dissolved. With a minimum of 2, a pack of 2 that loses one member is
     * dissolved and its last member becomes solo.
     */
    private void detachMemberFromPack(UUID packId, UUID memberId, long gameTime) {
        MigrationPack oldPack = packs.get(packId);
        if (oldPack == null) {
            return;
        }

        removePackIndexes(oldPack);
        MigrationPack updated = oldPack.withoutMember(memberId);

        if (updated.size() >= MigrationConfig.MIN_MIGRATION_PACK_SIZE) {
            packs.put(updated.id(), updated);
            addPackIndexes(updated);
            if (gameTime != Long.MIN_VALUE) {
                synchronizePackMembers(updated, Long.MIN_VALUE, gameTime);
            }
            return;
        }

        // Index entries were already removed above. Each leftover member loses its membership
        // before putRecord, and that order is what makes putRecord index it as solo again.
        packs.remove(oldPack.id());
        for (UUID remainingId : updated.members()) {
            packByMember.remove(remainingId);
            MigrationRecord remaining = records.get(remainingId);
            if (remaining != null) {
                MigrationRecord updatedRecord = gameTime == Long.MIN_VALUE
                        ? remaining
                        : remaining.withLastUpdatedGameTime(gameTime);
                putRecord(updatedRecord);
            }
        }
    }

    private void synchronizePackMembers(MigrationPack pack, long minimumNextTryGameTime, long gameTime) {
        for (UUID memberId : pack.members()) {
            synchronizeMemberToPack(memberId, pack, minimumNextTryGameTime, gameTime);
        }
    }

    /**
     * nextTry keeps the record's own value unless a minimum is given. With a record at 500 and a
     * minimum of 700, it becomes 700; a record at 900 stays 900. Route fields always come from the
     * pack.
     */
    private void synchronizeMemberToPack(UUID memberId, MigrationPack pack, long minimumNextTryGameTime, long gameTime) {
        MigrationRecord record = records.get(memberId);
        if (record == null) {
            return;
        }

        long nextTry = minimumNextTryGameTime == Long.MIN_VALUE
                ? record.nextTryGameTime()
                : Math.max(record.nextTryGameTime(), minimumNextTryGameTime);

        MigrationRecord synced = record.withRoute(
                pack.lastChunkKey(),
                pack.targetChunkKey(),
                nextTry,
                pack.nextMoveGameTime(),
                pack.migrationSteps(),
                gameTime
        );
        putRecord(synced);
    }

    /**
     * Old index entries are removed using the old record's keys before the overwrite, because
     * origin and target may have changed. For pack members, membership must be set before this
     * call, since solo indexes are only touched for records outside packByMember.
     */
    private void putRecord(MigrationRecord record) {
        MigrationRecord old = records.get(record.id());
        if (old != null) {
            removeFromTargetIndex(old);
            if (!packByMember.containsKey(old.id())) {
                removeSoloIndexes(old);
            }
        }

        records.put(record.id(), record);
        addToTargetIndex(record);
        if (!packByMember.containsKey(record.id())) {
            addSoloIndexes(record);
        }
    }

    private void addToTargetIndex(MigrationRecord record) {
        // No duplicate check here; putRecord removes the old entry first and rebuildIndexes clears
        // the lists first.
        byTargetChunk.computeIfAbsent(record.targetChunkKey(), ignored -> new ArrayList<>()).add(record.id());
    }

    private void removeFromTargetIndex(MigrationRecord record) {
        ArrayList<UUID> ids = byTargetChunk.get(record.targetChunkKey());
        if (ids == null) {
            return;
        }

        // ArrayList.remove(Object) drops only the first matching id.
        ids.remove(record.id());
        // The cursor goes with the emptied list, so a later list for the same chunk starts at
        // zero.
        if (ids.isEmpty()) {
            byTargetChunk.remove(record.targetChunkKey());
            candidateCursorByChunk.remove(record.targetChunkKey());
        }
    }

    private void addSoloIndexes(MigrationRecord record) {
        addNestedIndex(soloBySpeciesOriginChunk, record.species(), record.originChunkKey(), record.id());
        addNestedIndex(soloBySpeciesTargetChunk, record.species(), record.targetChunkKey(), record.id());
    }

    private void removeSoloIndexes(MigrationRecord record) {
        removeNestedIndex(soloBySpeciesOriginChunk, record.species(), record.originChunkKey(), record.id());
        removeNestedIndex(soloBySpeciesTargetChunk, record.species(), record.targetChunkKey(), record.id());
    }

    private void addPackIndexes(MigrationPack pack) {
        if (!pack.isOpen()) {
            return;
        }

        addNestedIndex(openPacksBySpeciesOriginChunk, pack.species(), pack.formedChunkKey(), pack.id());
        addNestedIndex(openPacksBySpeciesTargetChunk, pack.species(), pack.targetChunkKey(), pack.id());
    }

    private void removePackIndexes(MigrationPack pack) {
        removeNestedIndex(openPacksBySpeciesOriginChunk, pack.species(), pack.formedChunkKey(), pack.id());
        removeNestedIndex(openPacksBySpeciesTargetChunk, pack.species(), pack.targetChunkKey(), pack.id());
    }

    private static void addNestedIndex(Map<String, Map<Long, ArrayList<UUID>>> index, String species, long chunkKey, UUID id) {
        ArrayList<UUID> ids = index.computeIfAbsent(species, ignored -> new HashMap<>())
                .computeIfAbsent(chunkKey, ignored -> new ArrayList<>());
        // The linear contains check keeps each id at most once per chunk list.
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    private static void removeNestedIndex(Map<String, Map<Long, ArrayList<UUID>>> index, String species, long chunkKey, UUID id) {
        Map<Long, ArrayList<UUID>> byChunk = index.get(species);
        if (byChunk == null) {
            return;
        }

        ArrayList<UUID> ids = byChunk.get(chunkKey);
        if (ids == null) {
            return;
        }

        // Empty chunk lists and species maps are pruned so lookups see null instead of empty
        // containers.
        ids.remove(id);
        if (ids.isEmpty()) {
            byChunk.remove(chunkKey);
        }
        if (byChunk.isEmpty()) {
            index.remove(species);
        }
    }

    /**
     * Rebuilds packByMember from packs in map order. A record claimed by an earlier pack is
     * skipped by later ones, and members that are missing or of another species are dropped, up to
     * MAX_MIGRATION_PACK_SIZE per pack. A pack left below MIN_MIGRATION_PACK_SIZE is discarded.
     * Surviving members copy the pack's route but keep their own nextTryGameTime and
     * lastUpdatedGameTime.
     */
    private void repairPacksAndRebuildIndexes() {
        packByMember.clear();

        LinkedHashMap<UUID, MigrationPack> repaired = new LinkedHashMap<>();
        HashSet<UUID> claimed = new HashSet<>();

        for (MigrationPack pack : packs.values()) {
            ArrayList<UUID> validMembers = new ArrayList<>();
            for (UUID memberId : pack.members()) {
                MigrationRecord record = records.get(memberId);
                if (record == null || claimed.contains(memberId) || !pack.species().equals(record.species())) {
                    continue;
                }
                validMembers.add(memberId);
                claimed.add(memberId);
                if (validMembers.size() >= MigrationConfig.MAX_MIGRATION_PACK_SIZE) {
                    break;
                }
            }

            if (validMembers.size() < MigrationConfig.MIN_MIGRATION_PACK_SIZE) {
                // The members are released so a later pack listing the same records may still
                // claim them.
                claimed.removeAll(validMembers);
                continue;
            }

            MigrationPack repairedPack = pack.withMembers(validMembers);
            repaired.put(repairedPack.id(), repairedPack);
            for (UUID memberId : validMembers) {
                packByMember.put(memberId, repairedPack.id());
            }
        }

        packs.clear();
        packs.putAll(repaired);

        for (MigrationPack pack : packs.values()) {
            for (UUID memberId : pack.members()) {
                MigrationRecord record = records.get(memberId);
                if (record == null) {
                    continue;
                }
                // Written straight into records instead of through putRecord, because every index
                // is rebuilt right after.
                records.put(memberId, record.withRoute(
                        pack.lastChunkKey(),
                        pack.targetChunkKey(),
                        record.nextTryGameTime(),
                        pack.nextMoveGameTime(),
                        pack.migrationSteps(),
                        record.lastUpdatedGameTime()
                ));
            }
        }

        rebuildIndexes();
    }

    /**
     * Clears every derived map, including candidate cursors. Each valid record is then indexed by
     * target, and also as solo if it is in no pack, and each valid open pack is indexed. Invalid
     * records stay in records, unindexed, until pruned.
     */
    private void rebuildIndexes() {
        byTargetChunk.clear();
        candidateCursorByChunk.clear();
        soloBySpeciesOriginChunk.clear();
        soloBySpeciesTargetChunk.clear();
        openPacksBySpeciesOriginChunk.clear();
        openPacksBySpeciesTargetChunk.clear();

        for (MigrationRecord record : records.values()) {
            if (record == null || !record.isStructurallyValid()) {
                continue;
            }
            addToTargetIndex(record);
            if (!packByMember.containsKey(record.id())) {
                addSoloIndexes(record);
            }
        }

        for (MigrationPack pack : packs.values()) {
            if (pack == null || !pack.isStructurallyValid()) {
                continue;
            }
            addPackIndexes(pack);
        }
    }

    /**
     * Any game time other than the stored one, earlier or later, starts a fresh count.
     */
    private void resetDespawnCounterIfNeeded(long gameTime) {
        if (despawnCounterGameTime == gameTime) {
            return;
        }
        despawnCounterGameTime = gameTime;
        despawnsThisTick = 0;
    }

    private void resetRespawnCounterIfNeeded(long gameTime) {
        if (respawnCounterGameTime == gameTime) {
            return;
        }
        respawnCounterGameTime = gameTime;
        respawnsThisTick = 0;
    }

    /**
     * The smallest lastUpdatedGameTime wins, and because the comparison is strict, ties go to the
     * record earliest in insertion order. Returns null on an empty store.
     */
    @Nullable
    private UUID findOldestRecordId() {
        UUID oldestId = null;
        long oldestTime = Long.MAX_VALUE;

        for (MigrationRecord record : records.values()) {
            if (record == null) {
                continue;
            }
            if (record.lastUpdatedGameTime() < oldestTime) {
                oldestTime = record.lastUpdatedGameTime();
                oldestId = record.id();
            }
        }

        return oldestId;
    }
}
