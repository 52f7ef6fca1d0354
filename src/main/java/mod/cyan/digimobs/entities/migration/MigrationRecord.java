/*
 * Holds one Digimon's saved data together with its migration state: a chunk route (origin, last,
 * target), game-time schedules for the next spawn try and the next move, and spawn-failure
 * counters. fromEntity captures a live entity, and save and load round-trip a record through a
 * CompoundTag. Each with* method builds a new record instead of changing this one. The constructor
 * normalizes every input: null ids and tags are replaced, species is lowercased, and the time and
 * counter fields are clamped, so later code can rely on those bounds. MigrationSimulator reads the
 * target and timing fields and returns records built by withMovedTarget.
 */
package mod.cyan.digimobs.entities.migration;

import java.util.Locale;
import java.util.UUID;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;

/**
 * Every field is final. Each with* copy passes its tags through m_6426_ before handing them to the
 * constructor, and the constructor stores whatever tag objects it receives.
 */
public final class MigrationRecord {

    /**
     * Never null once constructed, because the constructor substitutes a random UUID.
     */
    private final UUID id;
    private final String species;

    /**
     * These five tags and the inventory list are never null after construction; a missing one
     * becomes an empty tag or list.
     */
    private final CompoundTag digimon;
    private final CompoundTag stats;
    private final CompoundTag evolutions;
    private final CompoundTag specials;
    private final ListTag inventory;
    private final CompoundTag brain;

    private final float health;
    private final float maxHealth;
    private final float width;
    private final float height;
    private final int movementId;

    private final int lastX;
    private final int lastY;
    private final int lastZ;

    /**
     * originChunkKey is passed through unchanged by every with* method. lastChunkKey receives the
     * previous target in withMovedTarget and withFailureRetarget.
     */
    private final long originChunkKey;
    private final long lastChunkKey;
    private final long targetChunkKey;

    /**
     * All four times are game ticks. The constructor keeps lastUpdatedGameTime at or above
     * createdGameTime.
     */
    private final long createdGameTime;
    private final long lastUpdatedGameTime;
    private final long nextTryGameTime;
    private final long nextMoveGameTime;

    /**
     * failedSpawnAttempts counts failures at the current target and resets when the target
     * changes. totalFailedSpawnAttempts only grows and is never below the current count.
     */
    private final int failedSpawnAttempts;
    private final int totalFailedSpawnAttempts;
    private final int migrationSteps;

    public MigrationRecord(
            UUID id,
            String species,
            CompoundTag digimon,
            CompoundTag stats,
            CompoundTag evolutions,
            CompoundTag specials,
            CompoundTag brain,
            ListTag inventory,
            float health,
            float maxHealth,
            float width,
            float height,
            int movementId,
            int lastX,
            int lastY,
            int lastZ,
            long originChunkKey,
            long lastChunkKey,
            long targetChunkKey,
            long createdGameTime,
            long lastUpdatedGameTime,
            long nextTryGameTime,
            long nextMoveGameTime,
            int failedSpawnAttempts,
            int totalFailedSpawnAttempts,
            int migrationSteps
    ) {
        this.id = id == null ? UUID.randomUUID() : id;
        // Species is never null afterwards. The empty string that replaces a null species fails
        // isStructurallyValid's blank check.
        this.species = species == null ? "" : species.toLowerCase(Locale.ROOT);

        // Empty tags stand in for null ones, but isStructurallyValid still rejects a record whose
        // digimon or stats tag is empty.
        this.digimon = digimon == null ? new CompoundTag() : digimon;
        this.stats = stats == null ? new CompoundTag() : stats;
        this.evolutions = evolutions == null ? new CompoundTag() : evolutions;
        this.specials = specials == null ? new CompoundTag() : specials;
        this.inventory = inventory == null ? new ListTag() : inventory;
        this.brain = brain == null ? new CompoundTag() : brain;

        this.health = health;
        this.maxHealth = maxHealth;
        this.width = width;
        this.height = height;
        this.movementId = movementId;

        this.lastX = lastX;
        this.lastY = lastY;
        this.lastZ = lastZ;

        this.originChunkKey = originChunkKey;
        this.lastChunkKey = lastChunkKey;
        this.targetChunkKey = targetChunkKey;

        this.createdGameTime = createdGameTime;
        // The last update can never precede creation. For example, created 100 with lastUpdated 50
        // stores 100.
        this.lastUpdatedGameTime = Math.max(createdGameTime, lastUpdatedGameTime);

        this.nextTryGameTime = nextTryGameTime;
        this.nextMoveGameTime = nextMoveGameTime;

        // Negative failure counts become 0, and the total is raised to at least the current count.
        // For example, failed 3 with total 1 stores failed 3 and total 3.
        this.failedSpawnAttempts = Math.max(0, failedSpawnAttempts);
        this.totalFailedSpawnAttempts = Math.max(this.failedSpawnAttempts, totalFailedSpawnAttempts);
        this.migrationSteps = Math.max(0, migrationSteps);
    }

    /**
     * The starting route has origin and last both set to the entity's current chunk, and a target
     * scattered away from it. The first spawn try comes INITIAL_RESPAWN_DELAY_TICKS after
     * gameTime. Failure counters start at 0 and migrationSteps starts at 1.
     */
    public static MigrationRecord fromEntity(DigimonEntity digi, long gameTime) {
        UUID id = MigrationIdentity.getOrCreateId(digi);
        BlockPos pos = digi.m_20183_();
        ChunkPos chunkPos = new ChunkPos(pos);

        long chunkKey = chunkPos.m_45588_();
        // Both the target and the move delay draw from the same entity random source, target
        // first. Swapping the order changes which values each call receives.
        long initialTargetChunk = MigrationSimulator.chooseInitialTargetChunk(chunkKey, digi.m_217043_());
        long firstMoveTime = gameTime + MigrationSimulator.randomMoveDelay(digi.m_217043_());

        return new MigrationRecord(
                id,
                safeSpecies(digi),
                digi.getDigimon().m_6426_(),
                digi.getStats().m_6426_(),
                digi.getEvolutions().m_6426_(),
                digi.getSpecials().m_6426_(),
                digi.brain.save(),
                saveInventory(digi.inventory),
                digi.m_21223_(),
                digi.m_21233_(),
                digi.m_20205_(),
                digi.m_20206_(),
                digi.getMovementID(),
                pos.m_123341_(),
                pos.m_123342_(),
                pos.m_123343_(),
                chunkKey,
                chunkKey,
                initialTargetChunk,
                gameTime,
                gameTime,
                gameTime + MigrationConfig.INITIAL_RESPAWN_DELAY_TICKS,
                firstMoveTime,
                0,
                0,
                1
        );
    }

    /**
     * Missing keys fall back to values derived from other keys, so tags saved without the optional
     * fields still load with consistent timing and counters.
     */
    public static MigrationRecord load(CompoundTag tag) {
        // A tag without an Id gets a fresh random UUID on every load, so that record's identity
        // differs between loads until it is saved again.
        UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : UUID.randomUUID();

        long lastChunk = tag.m_128454_("LastChunkKey");
        long targetChunk = tag.m_128454_("TargetChunkKey");
        long created = tag.m_128454_("CreatedGameTime");
        // Without an OriginChunkKey, the last chunk becomes the origin, which anchors the
        // simulator's distance clamp there.
        long originChunk = tag.m_128441_("OriginChunkKey") ? tag.m_128454_("OriginChunkKey") : lastChunk;
        // Without a NextMoveGameTime, the next move reuses the spawn-try time.
        long nextMove = tag.m_128441_("NextMoveGameTime") ? tag.m_128454_("NextMoveGameTime") : tag.m_128454_("NextTryGameTime");
        // Without a LastUpdatedGameTime, the latest of the three known times is used. For example,
        // created 100, nextTry 500 and nextMove 300 give 500.
        long lastUpdated = tag.m_128441_("LastUpdatedGameTime") ? tag.m_128454_("LastUpdatedGameTime") : Math.max(created, Math.max(tag.m_128454_("NextTryGameTime"), nextMove));
        int failed = tag.m_128451_("FailedSpawnAttempts");
        // Without a TotalFailedSpawnAttempts, the total starts equal to the current failure count.
        int totalFailed = tag.m_128441_("TotalFailedSpawnAttempts") ? tag.m_128451_("TotalFailedSpawnAttempts") : failed;

        return new MigrationRecord(
                id,
                tag.m_128461_("Species"),
                tag.m_128469_("Digimon"),
                tag.m_128469_("Stats"),
                tag.m_128469_("Evolutions"),
                tag.m_128469_("Specials"),
                tag.m_128425_("Brain", 10) ? tag.m_128469_("Brain") : new CompoundTag(),
                tag.m_128437_("Inventory", 10),
                tag.m_128457_("Health"),
                tag.m_128457_("MaxHealth"),
                tag.m_128457_("Width"),
                tag.m_128457_("Height"),
                tag.m_128451_("MovementId"),
                tag.m_128451_("LastX"),
                tag.m_128451_("LastY"),
                tag.m_128451_("LastZ"),
                originChunk,
                lastChunk,
                targetChunk,
                created,
                lastUpdated,
                tag.m_128454_("NextTryGameTime"),
                nextMove,
                failed,
                totalFailed,
                tag.m_128451_("MigrationSteps")
        );
    }

    /**
     * Writes every field under the same keys load reads, including the optional ones load has
     * fallbacks for. The Id is written too, so a reloaded record keeps its UUID.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        tag.m_128362_("Id", this.id);
        tag.m_128359_("Species", this.species);

        tag.m_128365_("Digimon", this.digimon.m_6426_());
        tag.m_128365_("Stats", this.stats.m_6426_());
        tag.m_128365_("Evolutions", this.evolutions.m_6426_());
        tag.m_128365_("Specials", this.specials.m_6426_());
        tag.m_128365_("Brain", this.brain.m_6426_());
        tag.m_128365_("Inventory", this.inventory.m_6426_());

        tag.m_128350_("Health", this.health);
        tag.m_128350_("MaxHealth", this.maxHealth);
        tag.m_128350_("Width", this.width);
        tag.m_128350_("Height", this.height);
        tag.m_128405_("MovementId", this.movementId);

        tag.m_128405_("LastX", this.lastX);
        tag.m_128405_("LastY", this.lastY);
        tag.m_128405_("LastZ", this.lastZ);

        tag.m_128356_("OriginChunkKey", this.originChunkKey);
        tag.m_128356_("LastChunkKey", this.lastChunkKey);
        tag.m_128356_("TargetChunkKey", this.targetChunkKey);

        tag.m_128356_("CreatedGameTime", this.createdGameTime);
        tag.m_128356_("LastUpdatedGameTime", this.lastUpdatedGameTime);
        tag.m_128356_("NextTryGameTime", this.nextTryGameTime);
        tag.m_128356_("NextMoveGameTime", this.nextMoveGameTime);

        tag.m_128405_("FailedSpawnAttempts", this.failedSpawnAttempts);
        tag.m_128405_("TotalFailedSpawnAttempts", this.totalFailedSpawnAttempts);
        tag.m_128405_("MigrationSteps", this.migrationSteps);

        return tag;
    }

    /**
     * Records one more failed spawn at the current target: both counters go up by 1, the spawn try
     * moves to newNextTryGameTime, and the route, move time and steps stay as they are.
     */
    public MigrationRecord withRetry(long newNextTryGameTime, long gameTime) {
        return new MigrationRecord(
                this.id,
                this.species,
                this.digimon.m_6426_(),
                this.stats.m_6426_(),
                this.evolutions.m_6426_(),
                this.specials.m_6426_(),
                this.brain.m_6426_(),
                this.inventory.m_6426_(),
                this.health,
                this.maxHealth,
                this.width,
                this.height,
                this.movementId,
                this.lastX,
                this.lastY,
                this.lastZ,
                this.originChunkKey,
                this.lastChunkKey,
                this.targetChunkKey,
                this.createdGameTime,
                gameTime,
                newNextTryGameTime,
                this.nextMoveGameTime,
                this.failedSpawnAttempts + 1,
                this.totalFailedSpawnAttempts + 1,
                this.migrationSteps
        );
    }

    /**
     * Unlike withMovedTarget, the caller sets lastChunkKey and migrationSteps directly, and the
     * total failure count is carried over unchanged.
     */
    public MigrationRecord withRoute(
            long newLastChunkKey,
            long newTargetChunkKey,
            long newNextTryGameTime,
            long newNextMoveGameTime,
            int newMigrationSteps,
            long gameTime
    ) {
        // Failures are only counted against the same target. With 2 failures, keeping the target
        // keeps 2, while any other target starts again at 0.
        int newFailedSpawnAttempts = newTargetChunkKey == this.targetChunkKey ? this.failedSpawnAttempts : 0;

        return new MigrationRecord(
                this.id,
                this.species,
                this.digimon.m_6426_(),
                this.stats.m_6426_(),
                this.evolutions.m_6426_(),
                this.specials.m_6426_(),
                this.brain.m_6426_(),
                this.inventory.m_6426_(),
                this.health,
                this.maxHealth,
                this.width,
                this.height,
                this.movementId,
                this.lastX,
                this.lastY,
                this.lastZ,
                this.originChunkKey,
                newLastChunkKey,
                newTargetChunkKey,
                this.createdGameTime,
                gameTime,
                newNextTryGameTime,
                newNextMoveGameTime,
                newFailedSpawnAttempts,
                this.totalFailedSpawnAttempts,
                newMigrationSteps
        );
    }

    /**
     * The old target becomes lastChunkKey and the step count rises by 1 even when the target is
     * unchanged, as in simulateOne's stay-still case. In that case the failure count is also kept.
     */
    public MigrationRecord withMovedTarget(long newTargetChunkKey, long newNextTryGameTime, long newNextMoveGameTime, long gameTime) {
        int newFailedSpawnAttempts = newTargetChunkKey == this.targetChunkKey ? this.failedSpawnAttempts : 0;

        return new MigrationRecord(
                this.id,
                this.species,
                this.digimon.m_6426_(),
                this.stats.m_6426_(),
                this.evolutions.m_6426_(),
                this.specials.m_6426_(),
                this.brain.m_6426_(),
                this.inventory.m_6426_(),
                this.health,
                this.maxHealth,
                this.width,
                this.height,
                this.movementId,
                this.lastX,
                this.lastY,
                this.lastZ,
                this.originChunkKey,
                this.targetChunkKey,
                newTargetChunkKey,
                this.createdGameTime,
                gameTime,
                newNextTryGameTime,
                newNextMoveGameTime,
                newFailedSpawnAttempts,
                this.totalFailedSpawnAttempts,
                this.migrationSteps + 1
        );
    }

    /**
     * Unlike withMovedTarget, the failure count drops to 0 even if the new target equals the old
     * one. The total is carried over so earlier failures are not lost.
     */
    public MigrationRecord withFailureRetarget(long newTargetChunkKey, long newNextTryGameTime, long newNextMoveGameTime, long gameTime) {
        return new MigrationRecord(
                this.id,
                this.species,
                this.digimon.m_6426_(),
                this.stats.m_6426_(),
                this.evolutions.m_6426_(),
                this.specials.m_6426_(),
                this.brain.m_6426_(),
                this.inventory.m_6426_(),
                this.health,
                this.maxHealth,
                this.width,
                this.height,
                this.movementId,
                this.lastX,
                this.lastY,
                this.lastZ,
                this.originChunkKey,
                this.targetChunkKey,
                newTargetChunkKey,
                this.createdGameTime,
                gameTime,
                newNextTryGameTime,
                newNextMoveGameTime,
                0,
                this.totalFailedSpawnAttempts,
                this.migrationSteps + 1
        );
    }

    /**
     * Only lastUpdatedGameTime changes. The constructor still raises it to createdGameTime if
     * gameTime is earlier.
     */
    public MigrationRecord withLastUpdatedGameTime(long gameTime) {
        return new MigrationRecord(
                this.id,
                this.species,
                this.digimon.m_6426_(),
                this.stats.m_6426_(),
                this.evolutions.m_6426_(),
                this.specials.m_6426_(),
                this.brain.m_6426_(),
                this.inventory.m_6426_(),
                this.health,
                this.maxHealth,
                this.width,
                this.height,
                this.movementId,
                this.lastX,
                this.lastY,
                this.lastZ,
                this.originChunkKey,
                this.lastChunkKey,
                this.targetChunkKey,
                this.createdGameTime,
                gameTime,
                this.nextTryGameTime,
                this.nextMoveGameTime,
                this.failedSpawnAttempts,
                this.totalFailedSpawnAttempts,
                this.migrationSteps
        );
    }

    /**
     * Requires a non-blank species, non-empty digimon and stats tags, and health and maxHealth
     * above zero. MigrationSimulator returns records that fail this check without moving them.
     */
    public boolean isStructurallyValid() {
        if (this.id == null) {
            return false;
        }

        if (this.species == null || this.species.isBlank()) {
            return false;
        }

        if (this.digimon == null || this.digimon.m_128456_()) {
            return false;
        }

        if (this.stats == null || this.stats.m_128456_()) {
            return false;
        }

        if (this.health <= 0.0F) {
            return false;
        }

        return this.maxHealth > 0.0F;
    }

    /**
     * Falls back to the setup's Digimon when the internal name is null or blank. Returns an empty
     * string, which later fails validation, if both are null.
     */
    private static String safeSpecies(DigimonEntity digi) {
        String id = digi.getInternalDigimonName();

        if (id == null || id.isBlank()) {
            id = digi.setup.getDigimon();
        }

        return id == null ? "" : id.toLowerCase(Locale.ROOT);
    }

    /**
     * Only stacks that pass the m_41619_ check are written, each with a Slot byte holding its
     * container index, so gaps between stored items keep their positions. A null container yields
     * an empty list.
     */
    private static ListTag saveInventory(SimpleContainer inventory) {
        ListTag list = new ListTag();

        if (inventory == null) {
            return list;
        }

        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);

            if (!stack.m_41619_()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.m_128344_("Slot", (byte) i);
                stack.m_41739_(itemTag);
                list.add(itemTag);
            }
        }

        return list;
    }

    public UUID id() {
        return this.id;
    }

    public String species() {
        return this.species;
    }

    /**
     * Returns the stored tag itself, so changes made by the caller show up in this record and in
     * later save output.
     */
    public CompoundTag digimon() {
        return this.digimon;
    }

    public CompoundTag stats() {
        return this.stats;
    }

    public CompoundTag evolutions() {
        return this.evolutions;
    }

    public CompoundTag specials() {
        return this.specials;
    }

    public CompoundTag brain() {
        return this.brain;
    }

    public ListTag inventory() {
        return this.inventory;
    }

    public float health() {
        return this.health;
    }

    public float maxHealth() {
        return this.maxHealth;
    }

    public float width() {
        return this.width;
    }

    public float height() {
        return this.height;
    }

    public int movementId() {
        return this.movementId;
    }

    public int lastX() {
        return this.lastX;
    }

    public int lastY() {
        return this.lastY;
    }

    public int lastZ() {
        return this.lastZ;
    }

    public long originChunkKey() {
        return this.originChunkKey;
    }

    public long lastChunkKey() {
        return this.lastChunkKey;
    }

    public long targetChunkKey() {
        return this.targetChunkKey;
    }

    public long createdGameTime() {
        return this.createdGameTime;
    }

    public long lastUpdatedGameTime() {
        return this.lastUpdatedGameTime;
    }

    public long nextTryGameTime() {
        return this.nextTryGameTime;
    }

    public long nextMoveGameTime() {
        return this.nextMoveGameTime;
    }

    public int failedSpawnAttempts() {
        return this.failedSpawnAttempts;
    }

    public int totalFailedSpawnAttempts() {
        return this.totalFailedSpawnAttempts;
    }

    /**
     * Never negative. Records from fromEntity start at 1, and withMovedTarget and
     * withFailureRetarget add 1 per call.
     */
    public int migrationSteps() {
        return this.migrationSteps;
    }
}
