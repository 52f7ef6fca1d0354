/*
 * Reads each JSON object in the "fishing" data directory on every data reload, keyed by its full
 * file id. A new map replaces the old one in one step.
 */
package mod.cyan.digimobs.util;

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
 * Loads the fishing entries from the "fishing" data directory, by file id.
 */
public class FishingReloadListener extends SimpleJsonResourceReloadListener {
    /**
     * Volatile and replaced whole on each reload, so a reader never sees a map that is only partly
     * filled. It starts empty.
     */
    private static volatile Map<ResourceLocation, JsonObject> ENTRIES = Map.of();

    public FishingReloadListener() {
        super(new Gson(), "fishing");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonObject> entries = new HashMap<>();
        objects.forEach((fileId, json) -> {
            // A file whose JSON is not an object is left out and does not count toward the logged
            // total.
            if (json.isJsonObject()) entries.put(fileId, json.getAsJsonObject());
        });
        ENTRIES = entries;
        Digimobs.LOGGER.info("Loaded {} fishing entries.", entries.size());
    }
}
