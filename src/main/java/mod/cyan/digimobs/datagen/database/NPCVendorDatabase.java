/*
 * Builds the vendor stock table from npc_vendors data files on each reload. Each object file adds
 * its item ids to the list for its job, and the finished map replaces the old one with one
 * volatile write. getItems answers lookups by job and gives an empty list for an unknown job.
 */
package mod.cyan.digimobs.datagen.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * What vendors of each job sell, from "npc_vendors" files: {"job": "food_vendor", "items": [ids]};
 * the job defaults to the file name.
 */
public final class NPCVendorDatabase extends SimpleJsonResourceReloadListener {
    public static final NPCVendorDatabase INSTANCE = new NPCVendorDatabase();

    private static volatile Map<String, List<String>> ITEMS = Map.of();

    private NPCVendorDatabase() {
        super(new Gson(), "npc_vendors");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<String, List<String>> items = new HashMap<>();
        objects.forEach((fileId, json) -> {
            if (!json.isJsonObject()) return;
            JsonObject root = json.getAsJsonObject();
            // The job key is lower-cased, so "Food_Vendor" and "food_vendor" share one list, and
            // several files naming the same job append to it, keeping duplicates. Without "job",
            // the file path is used, e.g. "food_vendor" for npc_vendors/food_vendor.json.
            List<String> list = items.computeIfAbsent(GsonHelper.m_13851_(root, "job", fileId.m_135815_()).toLowerCase(Locale.ROOT), k -> new ArrayList<>());
            // A file with no "items" still registers its job, with an empty list.
            if (root.has("items")) root.getAsJsonArray("items").forEach(e -> list.add(e.getAsString()));
        });
        ITEMS = items;
        Digimobs.LOGGER.info("Loaded vendor stock for {} jobs.", items.size());
    }

    /**
     * The item ids for a normalized job id such as "food_vendor"; empty when none.
     */
    public static List<String> getItems(String job) {
        // No normalisation happens here: the key must match exactly, so callers must trim and
        // lower-case the job first.
        return ITEMS.getOrDefault(job, List.of());
    }
}
