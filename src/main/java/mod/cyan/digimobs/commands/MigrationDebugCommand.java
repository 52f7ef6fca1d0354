/*
 * Registers a /digimobs migration command tree for inspecting the migration records and packs held
 * in the source dimension's MigrationSavedData. Each subcommand resolves the source's ServerLevel,
 * loads that level's data, formats plain text lines and sends them back, returning a count
 * Brigadier reports as the command result. The list and packs views copy the stored collections,
 * sort them by creation or formation game time with the UUID string as tie-breaker, and cap output
 * at a limit from 1 to 100, defaulting to 20. Stored chunk keys become ChunkPos values shown as
 * block-center text.
 */
package mod.cyan.digimobs.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;

import mod.cyan.digimobs.entities.migration.MigrationPack;
import mod.cyan.digimobs.entities.migration.MigrationRecord;
import mod.cyan.digimobs.entities.migration.MigrationSavedData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class MigrationDebugCommand {
    /**
     * Static-only holder; the private constructor blocks instances.
     */
    private MigrationDebugCommand() {
    }

    /**
     * The whole tree requires source.m_6761_(2). list and packs each have two entries: without an
     * argument they use 20, with one they use the parsed limit. track and pack take the UUID as a
     * plain string and parse it themselves so bad input gets a readable error.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("digimobs")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("migration")
                        .then(Commands.m_82127_("summary")
                                .executes(ctx -> cmdSummary(ctx.getSource())))
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> cmdList(ctx.getSource(), 20))
                                .then(Commands.m_82129_("limit", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> cmdList(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "limit")))))
                        .then(Commands.m_82127_("track")
                                .then(Commands.m_82129_("uuid", StringArgumentType.string())
                                        .executes(ctx -> cmdTrack(ctx.getSource(), StringArgumentType.getString(ctx, "uuid")))))
                        .then(Commands.m_82127_("packs")
                                .executes(ctx -> cmdPacks(ctx.getSource(), 20))
                                .then(Commands.m_82129_("limit", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> cmdPacks(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "limit")))))
                        .then(Commands.m_82127_("pack")
                                .then(Commands.m_82129_("uuid", StringArgumentType.string())
                                        .executes(ctx -> cmdPack(ctx.getSource(), StringArgumentType.getString(ctx, "uuid")))))));
    }

    /**
     * Returns the record count, so an empty dataset yields 0.
     */
    private static int cmdSummary(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        MigrationSavedData data = MigrationSavedData.get(level);
        String line1 = "[Migration] Dimension: " + level.m_46472_().m_135782_();
        String line2 = "[Migration] Records=" + data.size()
                + " | Solo=" + data.soloCount()
                + " | Packed=" + data.packedMemberCount()
                + " | Packs=" + data.packCount();
        String line3 = "[Migration] Use list, track, packs, or pack for details.";
        source.m_288197_(() -> Component.m_237113_(line1), false);
        source.m_288197_(() -> Component.m_237113_(line2), false);
        source.m_288197_(() -> Component.m_237113_(line3), false);
        return data.size();
    }

    private static int cmdList(CommandSourceStack source, int limit) {
        ServerLevel level = source.m_81372_();
        MigrationSavedData data = MigrationSavedData.get(level);
        // Sorting a copy leaves the data's own view untouched.
        ArrayList<MigrationRecord> records = new ArrayList<>(data.recordsView());
        // The UUID-string tie-breaker fixes the order of records created on the same tick.
        records.sort(Comparator.comparingLong(MigrationRecord::createdGameTime)
                .thenComparing(record -> record.id().toString()));

        // E.g. limit 20 with 7 records prints 7 rows and returns 7.
        int count = Math.min(limit, records.size());
        String header = "[Migration] Showing " + count + " of " + records.size() + " records in "
                + level.m_46472_().m_135782_();
        source.m_288197_(() -> Component.m_237113_(header), false);

        // Each line is a fresh local, so every lambda captures its own text.
        for (int i = 0; i < count; i++) {
            MigrationRecord record = records.get(i);
            String line = formatListLine(i + 1, record, data);
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        return count;
    }

    /**
     * Returns 0 for a bad UUID or an unknown record, and 1 after printing details.
     */
    private static int cmdTrack(CommandSourceStack source, String uuidText) {
        UUID id = parseUuid(source, uuidText);
        if (id == null) {
            return 0;
        }

        ServerLevel level = source.m_81372_();
        MigrationSavedData data = MigrationSavedData.get(level);
        MigrationRecord record = data.get(id);
        if (record == null) {
            source.m_81352_(Component.m_237113_("[Migration] No migration record found for " + id));
            return 0;
        }

        sendRecordDetails(source, level, record, data);
        return 1;
    }

    private static int cmdPacks(CommandSourceStack source, int limit) {
        ServerLevel level = source.m_81372_();
        MigrationSavedData data = MigrationSavedData.get(level);
        ArrayList<MigrationPack> packs = new ArrayList<>(data.packsView());
        // Same ordering scheme as the record list, keyed on formation time instead of creation
        // time.
        packs.sort(Comparator.comparingLong(MigrationPack::formedGameTime)
                .thenComparing(pack -> pack.id().toString()));

        int count = Math.min(limit, packs.size());
        String header = "[Migration] Showing " + count + " of " + packs.size() + " packs in "
                + level.m_46472_().m_135782_();
        source.m_288197_(() -> Component.m_237113_(header), false);

        for (int i = 0; i < count; i++) {
            MigrationPack pack = packs.get(i);
            ChunkPos target = new ChunkPos(pack.targetChunkKey());
            String line = (i + 1) + ". " + pack.species()
                    + " pack=" + pack.id()
                    + " size=" + pack.size()
                    + " steps=" + pack.migrationSteps()
                    + " target=" + blockCenter(target);
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        return count;
    }

    /**
     * Prints a pack's header, timing and three chunk positions, then one row per member UUID,
     * labelling members with no stored record "missing"; returns the pack size.
     */
    private static int cmdPack(CommandSourceStack source, String uuidText) {
        UUID id = parseUuid(source, uuidText);
        if (id == null) {
            return 0;
        }

        ServerLevel level = source.m_81372_();
        MigrationSavedData data = MigrationSavedData.get(level);
        MigrationPack pack = data.getPack(id);
        if (pack == null) {
            source.m_81352_(Component.m_237113_("[Migration] No migration pack found for " + id));
            return 0;
        }

        ChunkPos formed = new ChunkPos(pack.formedChunkKey());
        ChunkPos last = new ChunkPos(pack.lastChunkKey());
        ChunkPos target = new ChunkPos(pack.targetChunkKey());
        // Clamped at 0, so a move time already passed shows as 0 ticks instead of a negative
        // number.
        long moveIn = Math.max(0L, pack.nextMoveGameTime() - level.m_46467_());

        source.m_288197_(() -> Component.m_237113_("[Migration Pack] " + pack.species() + " | UUID=" + pack.id()), false);
        source.m_288197_(() -> Component.m_237113_("Size=" + pack.size()
                + " | Steps=" + pack.migrationSteps()
                + " | Moves in=" + moveIn + " ticks"), false);
        source.m_288197_(() -> Component.m_237113_("Formed=" + blockCenter(formed)
                + " chunk=" + formed.f_45578_ + "," + formed.f_45579_), false);
        source.m_288197_(() -> Component.m_237113_("Last=" + blockCenter(last)
                + " chunk=" + last.f_45578_ + "," + last.f_45579_), false);
        source.m_288197_(() -> Component.m_237113_("Target=" + blockCenter(target)
                + " chunk=" + target.f_45578_ + "," + target.f_45579_), false);

        int index = 1;
        for (UUID memberId : pack.members()) {
            MigrationRecord member = data.get(memberId);
            // index++ uses the current value and then increments, numbering members from 1.
            String line = "  " + index++ + ". " + (member == null ? "missing" : displayName(member))
                    + " | " + memberId;
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        return pack.size();
    }

    /**
     * A record outside any pack shows as "solo", otherwise as the first 8 UUID characters and the
     * pack size, e.g. "pack=1a2b3c4d/5".
     */
    private static String formatListLine(int index, MigrationRecord record, MigrationSavedData data) {
        ChunkPos origin = new ChunkPos(record.originChunkKey());
        ChunkPos target = new ChunkPos(record.targetChunkKey());
        MigrationPack pack = data.getPackForMember(record.id());
        String packText = pack == null ? "solo" : "pack=" + shortId(pack.id()) + "/" + pack.size();
        return index + ". " + displayName(record)
                + " [" + record.species() + "]"
                + " uuid=" + record.id()
                + " " + packText
                + " steps=" + record.migrationSteps()
                + " origin=" + blockCenter(origin)
                + " target=" + blockCenter(target);
    }

    /**
     * The three durations are measured against the level's m_46467_() value and clamped at 0, so
     * past deadlines read as 0 ticks and a future update time reads as 0 ticks ago.
     */
    private static void sendRecordDetails(CommandSourceStack source, ServerLevel level, MigrationRecord record,
                                          MigrationSavedData data) {
        ChunkPos origin = new ChunkPos(record.originChunkKey());
        ChunkPos last = new ChunkPos(record.lastChunkKey());
        ChunkPos target = new ChunkPos(record.targetChunkKey());
        MigrationPack pack = data.getPackForMember(record.id());
        long now = level.m_46467_();
        long tryIn = Math.max(0L, record.nextTryGameTime() - now);
        long moveIn = Math.max(0L, record.nextMoveGameTime() - now);
        long updatedAgo = Math.max(0L, now - record.lastUpdatedGameTime());

        source.m_288197_(() -> Component.m_237113_("[Migration] " + displayName(record)
                + " [" + record.species() + "]"), false);
        source.m_288197_(() -> Component.m_237113_("UUID: " + record.id()), false);
        source.m_288197_(() -> Component.m_237113_("Dimension: " + level.m_46472_().m_135782_()), false);
        source.m_288197_(() -> Component.m_237113_("Pack: " + (pack == null
                ? "solo"
                : pack.id() + " size=" + pack.size())), false);
        source.m_288197_(() -> Component.m_237113_("Origin: " + blockCenter(origin)
                + " chunk=" + origin.f_45578_ + "," + origin.f_45579_), false);
        source.m_288197_(() -> Component.m_237113_("Last target: " + blockCenter(last)
                + " chunk=" + last.f_45578_ + "," + last.f_45579_), false);
        source.m_288197_(() -> Component.m_237113_("Current target: " + blockCenter(target)
                + " chunk=" + target.f_45578_ + "," + target.f_45579_), false);
        source.m_288197_(() -> Component.m_237113_("Steps: " + record.migrationSteps()
                + " | Failed spawns: " + record.failedSpawnAttempts() + " consecutive / "
                + record.totalFailedSpawnAttempts() + " lifetime"), false);
        source.m_288197_(() -> Component.m_237113_("Respawn eligible in: " + tryIn + " ticks"
                + " | Moves again in: " + moveIn + " ticks"), false);
        source.m_288197_(() -> Component.m_237113_("Health: " + record.health() + "/" + record.maxHealth()
                + " | Created gameTime: " + record.createdGameTime()
                + " | Updated " + updatedAgo + " ticks ago"), false);
    }

    /**
     * Returns null after sending an error when the text is not a valid UUID; both callers treat
     * null as failure and return 0.
     */
    private static UUID parseUuid(CommandSourceStack source, String uuidText) {
        try {
            return UUID.fromString(uuidText);
        } catch (IllegalArgumentException exception) {
            source.m_81352_(Component.m_237113_("[Migration] Invalid UUID: " + uuidText));
            return null;
        }
    }

    /**
     * Prefers a non-blank "Nickname", then a non-blank "Name" from the stored Digimon tag, then
     * the species; a null tag goes straight to species.
     */
    private static String displayName(MigrationRecord record) {
        CompoundTag digimon = record.digimon();
        if (digimon != null) {
            String nickname = digimon.m_128461_("Nickname");
            if (nickname != null && !nickname.isBlank()) {
                return nickname;
            }
            String name = digimon.m_128461_("Name");
            if (name != null && !name.isBlank()) {
                return name;
            }
        }
        return record.species();
    }

    /**
     * UUID.toString() is always 36 characters, so the first 8 hex digits always exist.
     */
    private static String shortId(UUID id) {
        return id.toString().substring(0, 8);
    }

    /**
     * Adds 8 to m_45604_() and m_45605_(); e.g. 32 and -16 give "(40, ~, -8)".
     */
    private static BlockPosText blockCenter(ChunkPos chunk) {
        return new BlockPosText(chunk.m_45604_() + 8, chunk.m_45605_() + 8);
    }

    /**
     * The y slot prints as "~" because a chunk position carries only x and z.
     */
    private record BlockPosText(int x, int z) {
        @Override
        public String toString() {
            return "(" + x + ", ~, " + z + ")";
        }
    }
}
