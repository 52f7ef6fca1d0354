/*
 * Loads per-item equipment stats from JSON files in the "equipment" data folder and answers stat
 * lookups for item stacks. On each resource reload, apply parses every file into an EquipmentEntry
 * holding the target item, a slot and lower-cased numeric stats. It then swaps the results into
 * two static maps keyed by item id and by file id. Query methods resolve a stack's registry key
 * against the item map and fall back to the shared EMPTY entry, so callers never receive null.
 * snapshotByItem copies the item map out, and replaceClientData installs such a map and rebuilds
 * the file id map from its entries.
 */
package mod.cyan.digimobs.datagen.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EquipmentDatabase extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    public static final EquipmentDatabase INSTANCE = new EquipmentDatabase();

    private static final Map<ResourceLocation, EquipmentEntry> BY_ITEM = new HashMap<>();
    private static final Map<ResourceLocation, EquipmentEntry> BY_FILE_ID = new HashMap<>();

    private EquipmentDatabase() {
        super(GSON, "equipment");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Results go into local maps first, so if parsing throws partway through, the previously
        // loaded data is left untouched.
        Map<ResourceLocation, EquipmentEntry> byItem = new HashMap<>();
        Map<ResourceLocation, EquipmentEntry> byFileId = new HashMap<>();

        for (Map.Entry<ResourceLocation, JsonElement> file : objects.entrySet()) {
            ResourceLocation fileId = file.getKey();
            if (!file.getValue().isJsonObject()) {
                Digimobs.LOGGER.warn("Skipping equipment file {} because root is not a JSON object.", fileId);
                continue;
            }

            JsonObject root = file.getValue().getAsJsonObject();
            // A file whose item id resolves to null is skipped rather than stored.
            ResourceLocation itemId = parseItemId(fileId, root);
            if (itemId == null) {
                Digimobs.LOGGER.warn("Skipping equipment file {} because item id is invalid.", fileId);
                continue;
            }

            // Slot text is lower-cased and trimmed; the stats object is read next, and only its
            // numeric members survive.
            String slot = normalize(GsonHelper.m_13851_(root, "slot", "misc"));
            JsonObject statsJson = GsonHelper.m_13841_(root, "stats", new JsonObject());
            Map<String, Double> stats = new HashMap<>();

            for (Map.Entry<String, JsonElement> stat : statsJson.entrySet()) {
                // Strings, booleans, arrays, objects and JSON null all fail this check and are
                // dropped one at a time, so one bad stat does not discard the file.
                if (!stat.getValue().isJsonPrimitive() || !stat.getValue().getAsJsonPrimitive().isNumber()) {
                    Digimobs.LOGGER.warn("Skipping non-number equipment stat '{}' in {}.", stat.getKey(), fileId);
                    continue;
                }
                // Keys are normalized, so "Attack" and " attack" collapse into one stat, with the
                // one read later winning.
                stats.put(normalize(stat.getKey()), stat.getValue().getAsDouble());
            }

            EquipmentEntry entry = new EquipmentEntry(fileId, itemId, slot, Collections.unmodifiableMap(stats));
            byFileId.put(fileId, entry);
            // Two files naming the same item both stay in the file id map, but the item map keeps
            // only the one processed last, so the logged count can be lower than the number of
            // files.
            byItem.put(itemId, entry);
        }

        BY_FILE_ID.clear();
        BY_FILE_ID.putAll(byFileId);
        BY_ITEM.clear();
        BY_ITEM.putAll(byItem);
        Digimobs.LOGGER.info("Loaded {} equipment stat entries.", BY_ITEM.size());
    }

    private static ResourceLocation parseItemId(ResourceLocation fileId, JsonObject root) {
        if (root.has("item")) {
            // An explicit "item" value is used when it parses to a non-null id; otherwise the id
            // is built from the file id's two parts.
            ResourceLocation explicit = ResourceLocation.m_135820_(GsonHelper.m_13906_(root, "item"));
            if (explicit != null) {
                return explicit;
            }
        }
        return ResourceLocation.fromNamespaceAndPath(fileId.m_135827_(), fileId.m_135815_());
    }

    /**
     * Resolves the stack's item through the Forge item registry; null stacks, stacks passing the
     * m_41619_ check and unregistered items all yield EMPTY.
     */
    public static EquipmentEntry get(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return EquipmentEntry.EMPTY;
        }
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) {
            return EquipmentEntry.EMPTY;
        }
        return BY_ITEM.getOrDefault(itemId, EquipmentEntry.EMPTY);
    }

    public static EquipmentEntry getByFileId(ResourceLocation fileId) {
        if (fileId == null) {
            return EquipmentEntry.EMPTY;
        }
        return BY_FILE_ID.getOrDefault(fileId, EquipmentEntry.EMPTY);
    }

    /**
     * An entry loaded from a file with no numeric stats counts as empty, so this returns false
     * even though get found an entry for the item.
     */
    public static boolean has(ItemStack stack) {
        return !get(stack).isEmpty();
    }

    public static boolean has(ItemStack stack, String stat) {
        return get(stack).has(stat);
    }

    public static int getInt(ItemStack stack, String stat) {
        return get(stack).getInt(stat);
    }

    public static double getDouble(ItemStack stack, String stat) {
        return get(stack).getDouble(stat);
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).trim();
    }

    /**
     * Returns a detached copy, so later reloads or client syncs do not change a map that has
     * already been handed out.
     */
    public static Map<ResourceLocation, EquipmentEntry> snapshotByItem() {
        return Collections.unmodifiableMap(new HashMap<>(BY_ITEM));
    }

    /**
     * Both maps are rebuilt from the given entries: the map's keys become the item index, while
     * the file id index comes from each entry's own fileId.
     */
    public static void replaceClientData(Map<ResourceLocation, EquipmentEntry> entries) {
        BY_ITEM.clear();
        BY_ITEM.putAll(entries);
        BY_FILE_ID.clear();
        for (EquipmentEntry entry : entries.values()) {
            BY_FILE_ID.put(entry.fileId(), entry);
        }
        Digimobs.LOGGER.info("Synced {} equipment stat entries to client.", BY_ITEM.size());
    }

    public record EquipmentEntry(
            ResourceLocation fileId,
            ResourceLocation itemId,
            String slot,
            Map<String, Double> stats
    ) {
        public static final EquipmentEntry EMPTY = new EquipmentEntry(
                ResourceLocation.fromNamespaceAndPath("digimobs", "empty"),
                ResourceLocation.fromNamespaceAndPath("digimobs", "empty"),
                "",
                Collections.emptyMap()
        );

        /**
         * Emptiness is judged by stats alone, not by ids.
         */
        public boolean isEmpty() {
            return stats.isEmpty();
        }

        /**
         * A stat stored as exactly 0 is treated the same as a missing one.
         */
        public boolean has(String stat) {
            return getDouble(stat) != 0D;
        }

        public double getDouble(String stat) {
            // Uses the outer normalize, so lookups ignore case and surrounding spaces.
            return stats.getOrDefault(normalize(stat), 0D);
        }

        public int getInt(String stat) {
            // Math.round rounds halves upward: 2.5 gives 3, -2.5 gives -2, and 2.4 gives 2.
            return (int) Math.round(getDouble(stat));
        }
    }
}
