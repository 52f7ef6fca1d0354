/*
 * Turns JSON files from the "specials" data folder into immutable SpecialEntry records and serves
 * lookups by normalized special id or by source file id. Each reload runs apply, which reads every
 * file, clamps the cost, and parses the element and status effect ids through helper methods. It
 * then builds two fresh maps and publishes them by replacing two volatile static references, so a
 * reader sees either the whole old set or the whole new set. Lookups never return null; misses
 * yield the shared EMPTY entry. SpecialEntry then picks a low, mid or high value from a special
 * attack stat.
 */
package mod.cyan.digimobs.datagen.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.setup.helpers.AEF;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads special move definitions from the "specials" data directory.
 *
 * Recognised keys: "id", "name", "description", "eg_cost", "deals_damage",
 * "element", "v" and "m" (each with "low", "mid", "high"),
 * and "status_effects" (array) or "status_effect" (single string).
 */
public final class SpecialDatabase extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    public static final SpecialDatabase INSTANCE = new SpecialDatabase();

    /**
     * These start as empty maps, so lookups before the first reload return EMPTY rather than
     * failing; volatile makes each newly assigned map visible to other threads.
     */
    private static volatile Map<String, SpecialEntry> BY_ID = Collections.emptyMap();
    private static volatile Map<ResourceLocation, SpecialEntry> BY_FILE_ID = Collections.emptyMap();

    private SpecialDatabase() {
        super(GSON, "specials");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<String, SpecialEntry> byId = new HashMap<>();
        Map<ResourceLocation, SpecialEntry> byFileId = new HashMap<>();

        for (Map.Entry<ResourceLocation, JsonElement> file : objects.entrySet()) {
            ResourceLocation fileId = file.getKey();
            JsonElement json = file.getValue();
            // Null or non-object roots skip the file with a warning instead of aborting the
            // reload.
            if (json == null || !json.isJsonObject()) {
                Digimobs.LOGGER.warn("Skipping special file {} because root is not a JSON object.", fileId);
                continue;
            }

            JsonObject root = json.getAsJsonObject();
            // The id is normalized, and an id that is empty after trimming skips the whole file.
            String id = normalize(GsonHelper.m_13851_(root, "id", fileId.m_135815_()));
            if (id.isEmpty()) {
                Digimobs.LOGGER.warn("Skipping special file {} because id is empty.", fileId);
                continue;
            }

            String name = GsonHelper.m_13851_(root, "name", id);
            String description = GsonHelper.m_13851_(root, "description", "");
            // Negative costs are clamped, so an eg_cost of -5 is stored as 0.
            int egCost = Math.max(0, GsonHelper.m_13824_(root, "eg_cost", 0));
            boolean dealsDamage = GsonHelper.m_13855_(root, "deals_damage", true);
            // The element text goes through parseElement, so a bad value falls back to FREE
            // instead of rejecting the file.
            AEF.AefTypes element = parseElement(GsonHelper.m_13851_(root, "element", "free"), fileId);

            JsonObject v = GsonHelper.m_13841_(root, "v", new JsonObject());
            int vLow = GsonHelper.m_13824_(v, "low", 0);
            // Each tier's read passes the previous tier's value as its last argument; the v and m
            // tiers are handled identically.
            int vMid = GsonHelper.m_13824_(v, "mid", vLow);
            int vHigh = GsonHelper.m_13824_(v, "high", vMid);

            JsonObject m = GsonHelper.m_13841_(root, "m", new JsonObject());
            int mLow = GsonHelper.m_13824_(m, "low", 0);
            int mMid = GsonHelper.m_13824_(m, "mid", mLow);
            int mHigh = GsonHelper.m_13824_(m, "high", mMid);

            List<String> statusEffects = parseStatusEffects(root, fileId);

            SpecialEntry entry = new SpecialEntry(
                    fileId,
                    id,
                    name,
                    egCost,
                    dealsDamage,
                    vLow,
                    vMid,
                    vHigh,
                    mLow,
                    mMid,
                    mHigh,
                    element,
                    description,
                    statusEffects
            );
            // With duplicate ids, the later file replaces the earlier one in the id map. Both stay
            // reachable through the file id map, so getByFileId may return an entry that get no
            // longer returns.
            SpecialEntry previous = byId.put(id, entry);
            if (previous != null) {
                Digimobs.LOGGER.warn("Duplicate special id '{}' found in {}. Replacing previous entry from {}.", id, fileId, previous.fileId());
            }
            byFileId.put(fileId, entry);
        }

        // The fresh maps are wrapped and each assigned in one step, so the old maps are never
        // modified in place.
        BY_ID = Collections.unmodifiableMap(byId);
        BY_FILE_ID = Collections.unmodifiableMap(byFileId);
        Digimobs.LOGGER.info("Loaded {} special entries.", BY_ID.size());
    }

    private static List<String> parseStatusEffects(JsonObject root, ResourceLocation fileId) {
        List<String> effects = new ArrayList<>();

        // The array key takes precedence: when both keys are present, "status_effect" is ignored.
        if (root.has("status_effects")) {
            JsonElement statusEffects = root.get("status_effects");
            // A non-array value discards all status effects for the file, not just some of them.
            if (!statusEffects.isJsonArray()) {
                Digimobs.LOGGER.warn("Special file {} has a status_effects value that is not an array.", fileId);
                return List.of();
            }

            JsonArray array = statusEffects.getAsJsonArray();
            for (JsonElement element : array) {
                addStatusEffect(effects, element, fileId);
            }
        } else if (root.has("status_effect")) {
            addStatusEffect(effects, root.get("status_effect"), fileId);
        }

        // Returns an immutable copy; order and duplicate ids are kept.
        return List.copyOf(effects);
    }

    private static void addStatusEffect(List<String> effects, JsonElement element, ResourceLocation fileId) {
        // Numbers, objects, arrays and JSON null are skipped one element at a time, so the rest of
        // the array still loads.
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            Digimobs.LOGGER.warn("Special file {} contains a status effect that is not a string. Skipping it.", fileId);
            return;
        }

        // Ids are lower-cased and trimmed, so " Stun " is stored as "stun".
        String id = normalize(element.getAsString());
        if (id.isEmpty()) {
            Digimobs.LOGGER.warn("Special file {} contains an empty status effect id. Skipping it.", fileId);
            return;
        }

        effects.add(id);
    }

    /**
     * Blank or null ids go straight to EMPTY. Others are normalized the same way stored ids were,
     * so " Abc " matches "abc".
     */
    public static SpecialEntry get(String id) {
        if (id == null || id.isBlank()) {
            return SpecialEntry.EMPTY;
        }
        return BY_ID.getOrDefault(normalize(id), SpecialEntry.EMPTY);
    }

    public static SpecialEntry getByFileId(ResourceLocation fileId) {
        if (fileId == null) {
            return SpecialEntry.EMPTY;
        }
        return BY_FILE_ID.getOrDefault(fileId, SpecialEntry.EMPTY);
    }

    public static boolean has(String id) {
        return !get(id).isEmpty();
    }

    /**
     * Returns the current unmodifiable map itself, not a copy; because reloads replace the
     * reference, a caller holding it keeps seeing the old set after a reload.
     */
    public static Map<String, SpecialEntry> snapshot() {
        return BY_ID;
    }

    private static AEF.AefTypes parseElement(String value, ResourceLocation fileId) {
        if (value == null || value.isBlank()) {
            return AEF.AefTypes.FREE;
        }

        try {
            // Trims and upper-cases the text before matching an enum constant name, so " free "
            // resolves to FREE; unknown names log a warning and fall back to FREE.
            return AEF.AefTypes.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            Digimobs.LOGGER.warn("Special file {} has invalid element '{}'. Defaulting to FREE.", fileId, value);
            return AEF.AefTypes.FREE;
        }
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).trim();
    }

    public record SpecialEntry(
            ResourceLocation fileId,
            String id,
            String name,
            int egCost,
            boolean dealsDamage,
            int vLow,
            int vMid,
            int vHigh,
            int mLow,
            int mMid,
            int mHigh,
            AEF.AefTypes element,
            String description,
            List<String> statusEffects
    ) {
        /**
         * Shared fallback returned by every failed lookup: no cost, all tiers zero, no damage,
         * element FREE and no status effects.
         */
        public static final SpecialEntry EMPTY = new SpecialEntry(
                ResourceLocation.fromNamespaceAndPath("digimobs", "empty"),
                "",
                "",
                0,
                false,
                0,
                0,
                0,
                0,
                0,
                0,
                AEF.AefTypes.FREE,
                "",
                List.of()
        );

        /**
         * Loaded entries never have an empty id because apply skips those files, so among loaded
         * data only EMPTY reports true.
         */
        public boolean isEmpty() {
            return id.isEmpty();
        }

        /**
         * Tier boundaries: 49 or below picks low, 50 to 99 picks mid, and 100 and above picks
         * high. For example, 49 gives vLow, 50 gives vMid, 100 gives vHigh, and negative values
         * give vLow.
         */
        public int getV(int specialAttack) {
            if (specialAttack <= 49) {
                return vLow;
            }
            if (specialAttack <= 99) {
                return vMid;
            }
            return vHigh;
        }

        /**
         * Uses the same 49 and 99 boundaries as getV, so the v and m tiers always switch at the
         * same special attack values.
         */
        public int getM(int specialAttack) {
            if (specialAttack <= 49) {
                return mLow;
            }
            if (specialAttack <= 99) {
                return mMid;
            }
            return mHigh;
        }
    }
}
