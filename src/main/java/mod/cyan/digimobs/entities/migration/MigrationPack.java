/*
 * An immutable group of migration record ids that share one species and one route. create builds a
 * two-member pack and takes its route fields from the older record. load and save round-trip the
 * pack through NBT, and the with methods return new packs instead of changing this one. The
 * constructor normalizes all input: a null id gets a random one, species is lowercased, null and
 * duplicate members are dropped, the member list is cut at MAX_MIGRATION_PACK_SIZE, and steps are
 * clamped to zero or more.
 */
package mod.cyan.digimobs.entities.migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Optional social layer for migration.
 *
 * A pack is grouping metadata over member record ids; each member keeps its own MigrationRecord.
 */
public final class MigrationPack {

    private final UUID id;
    private final String species;
    private final ArrayList<UUID> members;
    /**
     * In create this is the route owner's origin chunk, and no method shown here changes it later.
     */
    private final long formedChunkKey;
    /**
     * withMovedTarget moves the old target into this field.
     */
    private final long lastChunkKey;
    private final long targetChunkKey;
    private final long formedGameTime;
    private final long nextMoveGameTime;
    /**
     * Rises by one on each withMovedTarget call and is never negative.
     */
    private final int migrationSteps;

    public MigrationPack(UUID id, String species, List<UUID> members, long formedChunkKey, long lastChunkKey,
            long targetChunkKey, long formedGameTime, long nextMoveGameTime, int migrationSteps) {
        this.id = id == null ? UUID.randomUUID() : id;
        // Locale.ROOT keeps lowercasing the same whatever the default locale is. A null species
        // becomes empty, which isStructurallyValid rejects.
        this.species = species == null ? "" : species.toLowerCase(Locale.ROOT);
        this.members = sanitizeMembers(members);
        this.formedChunkKey = formedChunkKey;
        this.lastChunkKey = lastChunkKey;
        this.targetChunkKey = targetChunkKey;
        this.formedGameTime = formedGameTime;
        this.nextMoveGameTime = nextMoveGameTime;
        this.migrationSteps = Math.max(0, migrationSteps);
    }

    public static MigrationPack create(MigrationRecord first, MigrationRecord second, long gameTime) {
        // When the created times are equal, <= picks first, so ties go to the first argument.
        final MigrationRecord routeOwner = first.createdGameTime() <= second.createdGameTime() ? first : second;
        final ArrayList<UUID> members = new ArrayList<UUID>(2);
        members.add(first.id());
        members.add(second.id());

        // The pack moves when the member that was due later is ready; for example, times 5000 and
        // 6200 give 6200. Steps take the larger of the two counts.
        return new MigrationPack(
                UUID.randomUUID(),
                routeOwner.species(),
                members,
                routeOwner.originChunkKey(),
                routeOwner.lastChunkKey(),
                routeOwner.targetChunkKey(),
                gameTime,
                Math.max(first.nextMoveGameTime(), second.nextMoveGameTime()),
                Math.max(first.migrationSteps(), second.migrationSteps()));
    }

    public static MigrationPack load(CompoundTag tag) {
        // A pack saved without an Id gets a fresh random id each time it is loaded.
        final UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : UUID.randomUUID();
        final ArrayList<UUID> members = new ArrayList<UUID>();
        // Type 10 requests a list of compound tags. Entries without an Id are skipped, and the
        // load continues.
        final ListTag memberList = tag.m_128437_("Members", 10);
        for (int i = 0; i < memberList.size(); i++) {
            final CompoundTag memberTag = memberList.m_128728_(i);
            if (memberTag.m_128403_("Id")) {
                members.add(memberTag.m_128342_("Id"));
            }
        }

        // Member ids still pass through the constructor, so duplicates and ids beyond the cap are
        // dropped on load.
        return new MigrationPack(
                id,
                tag.m_128461_("Species"),
                members,
                tag.m_128454_("FormedChunkKey"),
                tag.m_128454_("LastChunkKey"),
                tag.m_128454_("TargetChunkKey"),
                tag.m_128454_("FormedGameTime"),
                tag.m_128454_("NextMoveGameTime"),
                tag.m_128451_("MigrationSteps"));
    }

    /**
     * Writes the same keys that load reads. Members are stored as single-Id compounds so they
     * match the load loop.
     */
    public CompoundTag save() {
        final CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128359_("Species", species);
        tag.m_128356_("FormedChunkKey", formedChunkKey);
        tag.m_128356_("LastChunkKey", lastChunkKey);
        tag.m_128356_("TargetChunkKey", targetChunkKey);
        tag.m_128356_("FormedGameTime", formedGameTime);
        tag.m_128356_("NextMoveGameTime", nextMoveGameTime);
        tag.m_128405_("MigrationSteps", migrationSteps);

        final ListTag memberList = new ListTag();
        for (UUID member : members) {
            final CompoundTag memberTag = new CompoundTag();
            memberTag.m_128362_("Id", member);
            memberList.add(memberTag);
        }
        tag.m_128365_("Members", memberList);
        return tag;
    }

    /**
     * Returns this unchanged for null or an existing member. On a full pack the constructor trims
     * the list back to the cap, and the id added last is the one dropped, so check isOpen first.
     */
    public MigrationPack withAddedMember(UUID memberId) {
        if (memberId == null || members.contains(memberId)) {
            return this;
        }
        final ArrayList<UUID> updated = new ArrayList<UUID>(members.size() + 1);
        updated.addAll(members);
        updated.add(memberId);
        return withMembers(updated);
    }

    /**
     * Returns this for null or a non-member. Members are unique, so remove takes out the only
     * occurrence.
     */
    public MigrationPack withoutMember(UUID memberId) {
        if (memberId == null || !members.contains(memberId)) {
            return this;
        }
        final ArrayList<UUID> updated = new ArrayList<UUID>(members);
        updated.remove(memberId);
        return withMembers(updated);
    }

    /**
     * All other fields carry over, and the new list goes through sanitizeMembers again.
     */
    public MigrationPack withMembers(List<UUID> updatedMembers) {
        return new MigrationPack(
                id,
                species,
                updatedMembers,
                formedChunkKey,
                lastChunkKey,
                targetChunkKey,
                formedGameTime,
                nextMoveGameTime,
                migrationSteps);
    }

    /**
     * Advances the route. With target A, calling withMovedTarget(B, t) gives last A, target B,
     * next move t and steps plus one, while the formed chunk stays the same.
     */
    public MigrationPack withMovedTarget(long newTargetChunkKey, long newNextMoveGameTime) {
        return new MigrationPack(
                id,
                species,
                members,
                formedChunkKey,
                targetChunkKey,
                newTargetChunkKey,
                formedGameTime,
                newNextMoveGameTime,
                migrationSteps + 1);
    }

    /**
     * The constructor never leaves id or species null, so in practice this rejects a blank species
     * or fewer than two members. withoutMember on a two-member pack produces a pack that fails
     * this test.
     */
    public boolean isStructurallyValid() {
        return id != null && species != null && !species.isBlank() && members.size() >= 2;
    }

    public boolean contains(UUID memberId) {
        return memberId != null && members.contains(memberId);
    }

    /**
     * A pack is open below the cap: 5 members is open and 6 is not.
     */
    public boolean isOpen() {
        return members.size() < MigrationConfig.MAX_MIGRATION_PACK_SIZE;
    }

    /**
     * LinkedHashSet keeps first-seen order while dropping duplicates, and the loop stops at the
     * cap. For example, [a, null, a, b] becomes [a, b].
     */
    private static ArrayList<UUID> sanitizeMembers(List<UUID> source) {
        if (source == null || source.isEmpty()) {
            return new ArrayList<UUID>();
        }
        final LinkedHashSet<UUID> unique = new LinkedHashSet<UUID>();
        for (UUID id : source) {
            if (id == null) {
                continue;
            }
            unique.add(id);
            if (unique.size() >= MigrationConfig.MAX_MIGRATION_PACK_SIZE) {
                break;
            }
        }
        return new ArrayList<UUID>(unique);
    }

    public UUID id() {
        return id;
    }

    public String species() {
        return species;
    }

    /**
     * A read-only view, so membership changes only through the with methods.
     */
    public List<UUID> members() {
        return Collections.unmodifiableList(members);
    }

    public int size() {
        return members.size();
    }

    public long formedChunkKey() {
        return formedChunkKey;
    }

    public long lastChunkKey() {
        return lastChunkKey;
    }

    public long targetChunkKey() {
        return targetChunkKey;
    }

    public long formedGameTime() {
        return formedGameTime;
    }

    public long nextMoveGameTime() {
        return nextMoveGameTime;
    }

    public int migrationSteps() {
        return migrationSteps;
    }
}
