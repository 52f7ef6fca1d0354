/*
 * Registers a server command, "realize", that creates a Digimon, a butterfly, a DigiEgg or an NPC
 * entity at a given position or at the source's own position, and can hand a tamable result to a
 * named player. Each command branch reads its arguments inside a catch-all that logs and reports
 * any Throwable, then calls spawnAt or spawnNpcAt. spawnAt picks the butterfly, egg or Digimon
 * path from the id. Each path builds the entity, reads its FieldGuideDatabase JSON for the hitbox
 * size, sets up identity and stats, moves it and adds it to the level, returning 1 on success and
 * 0 on failure. DIGIMON_IDS stays empty until setDigimonIds is called.
 */
package mod.cyan.digimobs.commands;

import com.google.gson.JsonObject;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Locale;

import mod.cyan.digimobs.entities.DEButterflyEntity;
import mod.cyan.digimobs.entities.DigiEggEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.npc.VendorRestock;
import mod.cyan.digimobs.init.ModEntities;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.ModSpawnEventSubscriber;
import mod.cyan.digimobs.util.Vector3;
import mod.cyan.digimobs.world.spawning.NewSpawner;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class RealizeCommand {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Starts empty, so the id suggestions offer nothing until setDigimonIds runs; the typed id is
     * never checked against this list.
     */
    private static List<String> DIGIMON_IDS = List.of();

    public static void setDigimonIds(List<String> ids) {
        // Stores an immutable copy, so later edits to the caller's list do not change the
        // suggestions; List.copyOf throws NullPointerException on a null list or a null element.
        DIGIMON_IDS = List.copyOf(ids);
    }

    /**
     * The lambda reads the static field on each request, so it always suggests the latest list
     * passed to setDigimonIds.
     */
    private static final SuggestionProvider<CommandSourceStack> DIGIMON_SUGGESTS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(DIGIMON_IDS, builder);

    // available NPC roles
    private static final List<String> NPC_ROLE_IDS = List.of("vendor", "food", "traveler");

    /**
     * Suggests the same three words that roleToJob accepts; other words can still be typed and are
     * rejected later by spawnNpcAt.
     */
    private static final SuggestionProvider<CommandSourceStack> NPC_ROLE_SUGGESTS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(NPC_ROLE_IDS, builder);

    /**
     * Holds only static members, so it cannot be created.
     */
    private RealizeCommand() {}

    // --- Command registration ---
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check hides the whole tree from sources without
        // DigimobsPermissions.REALIZE. Every executes lambda catches Throwable, so a crash becomes
        // a chat error and a result of 0 instead of escaping the dispatcher.
        dispatcher.register(Commands.m_82127_("realize")
                .requires(src -> DigimobsPermissions.has(src, DigimobsPermissions.REALIZE))
                // /realize <id> [pos]
                .then(Commands.m_82129_("id", StringArgumentType.word())
                        .suggests(DIGIMON_SUGGESTS)
                        .executes(ctx -> {
                            try {
                                String id = StringArgumentType.getString(ctx, "id");
                                // Without a pos argument the position comes from the source, and a
                                // null owner means the Digimon is realized untamed.
                                return spawnAt(ctx.getSource(), id,
                                        ctx.getSource().m_81371_(),
                                        null
                                );
                            } catch (Throwable t) {
                                logAndTell(ctx.getSource(), "realize <id>", t);
                                return 0;
                            }
                        })
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                .executes(ctx -> {
                                    try {
                                        String id = StringArgumentType.getString(ctx, "id");
                                        Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                                        return spawnAt(ctx.getSource(), id, pos, null);
                                    } catch (Throwable t) {
                                        logAndTell(ctx.getSource(), "realize <id> <pos>", t);
                                        return 0;
                                    }
                                })))
                .then(Commands.m_82127_("tamed")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("id", StringArgumentType.word())
                        .suggests(DIGIMON_SUGGESTS)
                        .executes(ctx -> {
                            try {
                                // An unknown or ambiguous player makes this argument call throw;
                                // the catch below reports it like any other crash.
                                ServerPlayer owner =
                                        EntityArgument.m_91474_(ctx, "player");
                                String id = StringArgumentType.getString(ctx, "id");
                                return spawnAt(ctx.getSource(), id,
                                        ctx.getSource().m_81371_(),
                                        owner
                                );
                            } catch (Throwable t) {
                                logAndTell(ctx.getSource(), "realize tamed <player> <id>", t);
                                return 0;
                            }
                        })
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                        .executes(ctx -> {
                            try {
                                ServerPlayer owner =
                                        EntityArgument.m_91474_(ctx, "player");
                                String id = StringArgumentType.getString(ctx, "id");
                                Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                                return spawnAt(ctx.getSource(), id, pos, owner);
                            } catch (Throwable t) {
                                logAndTell(ctx.getSource(), "realize tamed <player> <id> <pos>", t);
                                return 0;
                            }
                        }))))
                )
                // /realize npc <id> <role>
                .then(Commands.m_82127_("npc")
                        .then(Commands.m_82129_("id", StringArgumentType.word())
                                .suggests(DIGIMON_SUGGESTS)
                                .then(Commands.m_82129_("role", StringArgumentType.word())
                                        .suggests(NPC_ROLE_SUGGESTS)
                                        .executes(ctx -> {
                                            try {
                                                String id = StringArgumentType.getString(ctx, "id");
                                                String role = StringArgumentType.getString(ctx, "role");
                                                // The NPC branch has no owner argument; the role
                                                // word is checked inside spawnNpcAt, not by the
                                                // parser.
                                                return spawnNpcAt(ctx.getSource(), id, role,
                                                        ctx.getSource().m_81371_());
                                            } catch (Throwable t) {
                                                logAndTell(ctx.getSource(), "realize npc <id> <role>", t);
                                                return 0;
                                            }
                                        })
                                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                                .executes(ctx -> {
                                                    try {
                                                        String id = StringArgumentType.getString(ctx, "id");
                                                        String role = StringArgumentType.getString(ctx, "role");
                                                        Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                                                        return spawnNpcAt(ctx.getSource(), id, role, pos);
                                                    } catch (Throwable t) {
                                                        logAndTell(ctx.getSource(), "realize npc <id> <role> <pos>", t);
                                                        return 0;
                                                    }
                                                })))))
        );
    }

    // --- Helpers ---
    private static void logAndTell(CommandSourceStack source, String where, Throwable t) {
        // Passing t as the last argument after the two placeholders makes SLF4J log the full stack
        // trace as well.
        LOGGER.error("Realize command crashed at {} (source={})", where, source.m_81368_(), t);
        // Shows the exception's simple class name and message to the sender; a Throwable with no
        // message prints "null" after the dash.
        source.m_81352_(Component.m_237113_("Realize crashed: " + t.getClass().getSimpleName() + " - " + t.getMessage()));
    }

    // Dispatcher for non-NPC targets
    private static int spawnAt(CommandSourceStack source, String digimonId, Vec3 pos, ServerPlayer ownerOrNull) {
        // The "butterfly" match is exact and case-sensitive, so "Butterfly" falls through to the
        // Digimon path. The egg test lowercases first, so "AgumonEGG" becomes "agumonegg" and
        // takes the egg path. Because butterfly is checked first, "butterfly" never reaches the
        // egg test.
        if ("butterfly".equals(digimonId)) return spawnButterflyAt(source, digimonId, pos, ownerOrNull);
        if (digimonId.toLowerCase(Locale.ROOT).endsWith("egg"))
            return spawnEggAt(source, digimonId, pos, ownerOrNull);
        return spawnDigimonAt(source, digimonId, pos, ownerOrNull);
    }

    /**
     * Does nothing when there is no owner or the entity is not a TamableAnimal, so eggs and other
     * types ignore the owner.
     */
    private static void applyTamedOwnerIfPossible(LivingEntity entity, ServerPlayer owner) {
        if (owner == null) return;
        if (entity instanceof TamableAnimal tame) {
            tame.m_21828_(owner);
            // Fires the criteria trigger for the owner and the newly tamed entity straight after
            // ownership is set.
            CriteriaTriggers.f_10590_.m_68829_(owner, tame);
            tame.m_21839_(false);
        }
    }

    /**
     * Falls back to the command source when it is a player, so a player who realizes an untamed
     * Digimon still gets it recorded. Only ids known to FieldGuideDatabase are recorded, excluding
     * "evolution" and "butterfly", and each id only once per player.
     */
    private static void markRealizedAsTamed(CommandSourceStack source, ServerPlayer ownerOrNull, String digimonId) {
        ServerPlayer player = ownerOrNull;
        if (player == null && source.m_81373_() instanceof ServerPlayer sourcePlayer) {
            player = sourcePlayer;
        }

        if (player == null || digimonId == null) {
            return;
        }

        // Normalises before the checks, so " Agumon " becomes "agumon" for both the database
        // lookup and the tamed record.
        String id = digimonId.trim().toLowerCase(Locale.ROOT);
        if (id.isEmpty() || id.equals("evolution") || id.equals("butterfly") || FieldGuideDatabase.getData(id) == null) {
            return;
        }

        DigimobsPlayerData data = PlayerDataHandler.getInstance()
                .getPlayerData(player)
                .getData(DigimobsPlayerData.class);
        // A player with no DigimobsPlayerData, or one who already has this id, is left unchanged.
        if (data == null || data.hasTamedBefore(id)) {
            return;
        }

        data.markTamedBefore(player, id);
    }

    /**
     * Reports and returns null for an unknown id; callers pass the null on to readHitboxOrFail,
     * which returns false without a second message.
     */
    private static JsonObject getDataOrFail(CommandSourceStack source, String digimonId) {
        JsonObject data = FieldGuideDatabase.getData(digimonId);
        if (data == null) {
            source.m_81352_(Component.m_237113_("Unknown digimon id: '" + digimonId + "' (FieldGuideDatabase returned null)"));
        }
        return data;
    }

    /**
     * outWH must have two slots: index 0 gets the width and index 1 the height, and they are
     * written only when true is returned. getAsFloat throws on a non-numeric value, which the
     * command's catch reports.
     */
    private static boolean readHitboxOrFail(CommandSourceStack source, String digimonId, JsonObject data, float[] outWH) {
        if (data == null) return false;
        if (!data.has("hitbox") || !data.get("hitbox").isJsonObject()) {
            source.m_81352_(Component.m_237113_("Digimon '" + digimonId + "' missing JSON object 'hitbox'"));
            return false;
        }
        JsonObject hb = data.getAsJsonObject("hitbox");
        if (!hb.has("width") || !hb.has("height")) {
            source.m_81352_(Component.m_237113_("Digimon '" + digimonId + "' hitbox missing 'width' or 'height'"));
            return false;
        }
        outWH[0] = hb.get("width").getAsFloat();
        outWH[1] = hb.get("height").getAsFloat();
        return true;
    }

    /**
     * A null role becomes "", which hits the default case in roleToJob and so yields null.
     */
    private static String normRole(String role) {
        return role == null ? "" : role.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * For example " Food " normalises to "food" and maps to "Food Vendor"; any other word gives
     * null, which spawnNpcAt rejects.
     */
    private static String roleToJob(String role) {
        return switch (normRole(role)) {
            case "vendor"   -> "Vendor";
            case "food"     -> "Food Vendor";
            case "traveler" -> "Traveler";
            default         -> null;
        };
    }

    /**
     * Converts a job back to snake case: "Food Vendor" becomes "food_vendor" and matches, while
     * "Traveler" does not, so traveler NPCs are never restocked.
     */
    private static boolean isVendorJob(String job) {
        if (job == null) return false;
        String j = job.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        return "vendor".equals(j) || "food_vendor".equals(j)
                || "weapon_vendor".equals(j) || "armor_vendor".equals(j);
    }

    // --- NPC realizer ---
    private static int spawnNpcAt(CommandSourceStack source, String digimonId, String role, Vec3 pos) {
        // The role is checked before any entity is created, so an unknown role costs no work.
        String id = digimonId.toLowerCase(Locale.ROOT);
        String job = roleToJob(role);
        if (job == null) {
            source.m_81352_(Component.m_237113_("Unknown npc role '" + role + "'. Use: vendor, food, traveler"));
            return 0;
        }

        ServerLevel level = source.m_81372_();

        // The NPC type is looked up by its registry name "digimobs:npc" instead of through
        // ModEntities.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                ResourceLocation.fromNamespaceAndPath("digimobs", "npc"));
        if (type == null) {
            source.m_81352_(Component.m_237113_("NPC entity type not found: digimobs:npc"));
            return 0;
        }

        // The entity exists but is not yet in the level; if it is not a DigimonNPCEntity, control
        // drops to the error at the end.
        Entity base = type.m_20615_(level);
        if (base instanceof DigimonNPCEntity npc) {
            // 1) Read hitbox BEFORE spawn
            JsonObject data = getDataOrFail(source, id);
            final float width, height;
            float[] wh = new float[2];
            // A bad id or hitbox returns before any setup, and the created entity is discarded
            // because it was never added.
            if (!readHitboxOrFail(source, id, data, wh)) return 0;
            width = wh[0]; height = wh[1];

            // 2) Identity + job
            npc.setup.setDigimon(id);
            npc.npcsetup.setJob(job);

            // 3) init -> level -> stats -> passives -> skin -> model -> move
            npc.setup.initDigimon();
            // NPCs always start at level 1, unlike Digimon and eggs, whose level depends on
            // position.
            npc.stats.setLevel(1);        // default level 1
            npc.stats.setupStats();
            npc.createPassives();
            npc.checkForSkins();
            npc.determineModelType();
            npc.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, source.m_81376_().f_82471_, 0.0F);
            npc.setCustomSize(width, height);
            npc.stats.updateDigimon();

            // A false result is reported as a failure to add, and the restock step is then
            // skipped.
            boolean ok = level.m_7967_(npc);
            if (!ok) {
                source.m_81352_(Component.m_237113_("Failed to add NPC to the world (canceled by event or invalid pos)."));
                return 0;
            }
            if (isVendorJob(job)) {
                // Restocking runs only after the NPC is in the level and only for jobs that
                // isVendorJob accepts.
                VendorRestock.tryRestock(npc);
            }

            source.m_288197_(() -> Component.m_237113_("Realized NPC: " + id + " (" + job + ")"), true);
            return Command.SINGLE_SUCCESS;
        }

        source.m_81352_(Component.m_237113_("Failed to create DigimonNPCEntity (check digimobs:npc registration)"));
        return 0;
    }

    // --- Butterfly ---
    private static int spawnButterflyAt(CommandSourceStack source, String digimonId, Vec3 pos, ServerPlayer ownerOrNull) {
        ServerLevel level = source.m_81372_();
        EntityType<? extends TamableAnimal> type = ModEntities.BUTTERFLY.get();

        // The butterfly path reads its hitbox for the literal id "butterfly" and does not call
        // getDataOrFail, so a missing entry surfaces as an exception caught by the command.
        TamableAnimal base = type.m_20615_(level);
        if (base == null) {
            source.m_81352_(Component.m_237113_("Failed to realize Digimon (null instance). Check entity registration."));
            return 0;
        }
        if (!(base instanceof DEButterflyEntity digimon)) {
            source.m_81352_(Component.m_237113_("Realized entity is not a DEButterflyEntity. Check ModEntities.BUTTERFLY binding."));
            return 0;
        }
        JsonObject data = FieldGuideDatabase.getData(digimonId);
        JsonObject dimensions = data.get("hitbox").getAsJsonObject();
        float width = dimensions.get("width").getAsFloat();
        float height = dimensions.get("height").getAsFloat();
        digimon.setup.setDigimon(digimonId);
        // Here the model type is set before initDigimon, the reverse of the NPC order; the egg
        // path uses the same order as this one.
        digimon.determineModelType();
        digimon.setup.initDigimon();
        digimon.setup.createFavoriteFood();

        digimon.stats.setLevel(1);
        digimon.stats.setupStats();

        // Ownership is applied before the entity is added, so it is already tamed when it joins
        // the level.
        applyTamedOwnerIfPossible(digimon, ownerOrNull);

        digimon.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, source.m_81376_().f_82471_, 0.0F);

        boolean ok = level.m_7967_(digimon);

        // Size and stats are set after the add attempt and run even when it failed, before the
        // result is checked.
        digimon.setCustomSize(width, height);
        digimon.stats.updateDigimon();
        if (!ok) {
            source.m_81352_(Component.m_237113_("Failed to add Digimon to the world (canceled by event or invalid pos)."));
            return 0;
        }

        if (ownerOrNull != null) {
            source.m_288197_(() -> Component.m_237113_("Realized (tamed to " + ownerOrNull.m_36316_().getName() + "): " + digimonId), true);
        } else {
            source.m_288197_(() -> Component.m_237113_("Realized: " + digimonId), true);
        }
        // Command.SINGLE_SUCCESS is 1, matching the other success paths.
        return Command.SINGLE_SUCCESS;
    }

    // --- Digimon ---
    private static int spawnDigimonAt(CommandSourceStack source, String digimonId, Vec3 pos, ServerPlayer ownerOrNull) {
        // The lowercased id is used for every lookup and for the tamed record, so "Agumon" and
        // "agumon" realize the same Digimon.
        String id = digimonId.toLowerCase(Locale.ROOT);
        ServerLevel level = source.m_81372_();

        EntityType<? extends TamableAnimal> type = ModEntities.DIGIMON.get();

        TamableAnimal base = type.m_20615_(level);
        if (base == null) {
            source.m_81352_(Component.m_237113_("Failed to realize Digimon (null instance). Check entity registration."));
            return 0;
        }
        if (!(base instanceof DigimonEntity digimon)) {
            source.m_81352_(Component.m_237113_("Realized entity is not a DigimonEntity. Check ModEntities.DIGIMON binding."));
            return 0;
        }
        // A float copy of the position feeds the level and regional skin lookups; coordinates
        // beyond float precision are rounded.
        Vector3 v = new Vector3(
                (float) pos.f_82479_,
                (float) pos.f_82480_,
                (float) pos.f_82481_
        );

        //READ INFORMATIONS BEFORE SPAWN
        JsonObject data = getDataOrFail(source, id);
        // The hitbox is read before any setup, so an unknown id returns 0 before the level or
        // avatar are set.
        float width, height;
        float[] wh = new float[2];
        if (!readHitboxOrFail(source, id, data, wh)) return 0;
        width = wh[0];
        height = wh[1];

        // SET LEVEL BEFORE SPAWN
        digimon.stats.setLevel(NewSpawner.getLevelBasedOnDistance(
                v,
                level
        ));

        // SET AVATAR
        digimon.setup.initDigimonbyID(id);
        // Applied after initDigimonbyID so the regional skin lands on an already initialised
        // avatar at the target position.
        NewSpawner.applyRegionalSkin(digimon, level, v.getPos());
        // Only unowned realizations run initWild; tamed ones go straight to owner assignment.
        if (ownerOrNull == null) digimon.brain.initWild(digimon);

        // SET OWNER-UUID´S
        applyTamedOwnerIfPossible(digimon, ownerOrNull);

        // TELEPORT TO POSITION
        digimon.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, source.m_81376_().f_82471_, 0.0F);

        // ADD TO WORLD
        boolean ok = level.m_7967_(digimon);

        // AFTER EVENT ACTIONS
        digimon.setCustomSize(width, height);
        // As in the butterfly path, size and stats are updated after the add attempt, whatever its
        // result.
        digimon.stats.updateDigimon();
        if (!ok) {
            source.m_81352_(Component.m_237113_("Failed to add Digimon to the world (canceled by event or invalid pos)."));
            return 0;
        }

        // Recorded only after a successful add, for the owner, or else for the source player.
        markRealizedAsTamed(source, ownerOrNull, id);

        // The owner-aware message is used only when the tamed branch supplied a player.
        if (ownerOrNull != null) {
            source.m_288197_(() -> Component.m_237113_("Realized (tamed to " + ownerOrNull.m_36316_().getName() + "): " + id), true);
        } else {
            source.m_288197_(() -> Component.m_237113_("Realized: " + id), true);
        }
        return Command.SINGLE_SUCCESS;
    }

    // --- Egg ---
    private static int spawnEggAt(CommandSourceStack source, String digimonId, Vec3 pos, ServerPlayer ownerOrNull) {
        String id = digimonId.toLowerCase(Locale.ROOT);
        ServerLevel level = source.m_81372_();

        EntityType<? extends LivingEntity> eggType = ModEntities.DIGIEGG.get();

        // The egg type is built as a LivingEntity and must be a DigiEggEntity for the rest of
        // setup to run.
        LivingEntity ent = eggType.m_20615_(level);
        if (ent == null) {
            source.m_81352_(Component.m_237113_("Failed to realize DigiEgg (null instance). Check egg entity registration."));
            return 0;
        }
        if (!(ent instanceof DigiEggEntity egg)) {
            source.m_81352_(Component.m_237113_("Realized entity is not a DigiEggEntity. Check ModEntities.DIGIEGG binding."));
            return 0;
        }
        // The egg id itself, for example "agumonegg", must have its own FieldGuideDatabase entry
        // with a hitbox.
        JsonObject data = getDataOrFail(source, id);
        final float width, height;
        float[] wh = new float[2];
        if (!readHitboxOrFail(source, id, data, wh)) return 0;
        width = wh[0];
        height = wh[1];
        egg.setup.setDigimon(id);
        egg.determineModelType();
        egg.setup.initDigimon();
        egg.setup.createFavoriteFood();

        // The egg is moved first, so its level comes from the target position, as for a Digimon.
        egg.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, source.m_81376_().f_82471_, 0.0F);
        egg.stats.setLevel(ModSpawnEventSubscriber.getLevelBasedOnDistance(egg, level));
        egg.stats.setupStats();
        // Unlike the Digimon and butterfly paths, size and stats are set before the add, so a
        // failed add still leaves them set.
        egg.setCustomSize(width, height);

        egg.stats.updateDigimon();

        boolean ok = level.m_7967_(egg);
        if (!ok) {
            source.m_81352_(Component.m_237113_("Failed to add DigiEgg to the world (canceled by event or invalid pos)."));
            return 0;
        }

        // An owner is accepted but never applied to the egg, and no tamed record is written; only
        // the message shows it was given.
        if (ownerOrNull != null) {
            source.m_288197_(() -> Component.m_237113_("Realized egg (owner target ignored): " + id), true);
        } else {
            source.m_288197_(() -> Component.m_237113_("Realized egg: " + id), true);
        }
        return Command.SINGLE_SUCCESS;
    }

}
