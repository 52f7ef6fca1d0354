/*
 * Loads the JSON files under the npc_spawns data directory on each data reload and keeps each
 * top-level object keyed by its file id. A reload builds a fresh map and swaps it in with one
 * write to the volatile field, so a reader sees either the old set or the new one, never a mix.
 */
package mod.cyan.digimobs.datagen.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * NPC spawn entries from the "npc_spawns" data directory, by file id.
 */
public final class NPCSpawnDatabase extends SimpleJsonResourceReloadListener {
    public static final NPCSpawnDatabase INSTANCE = new NPCSpawnDatabase();

    /**
     * Starts empty, so lookups made before the first reload find nothing.
     */
    private static volatile Map<ResourceLocation, JsonObject> ENTRIES = Map.of();

    private NPCSpawnDatabase() {
        super(new Gson(), "npc_spawns");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonObject> entries = new HashMap<>();
        objects.forEach((fileId, json) -> {
            // Files whose root is an array or a primitive are skipped without a log line.
            if (json.isJsonObject()) entries.put(fileId, json.getAsJsonObject());
        });
        ENTRIES = entries;
        Digimobs.LOGGER.info("Loaded {} NPC spawn entries.", entries.size());
    }
}
