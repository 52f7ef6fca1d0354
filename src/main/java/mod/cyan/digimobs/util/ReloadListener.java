package mod.cyan.digimobs.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.commands.RealizeCommand;
import mod.cyan.digimobs.entities.FieldGuideDatabase;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Fills the field guide from its data directory, one species per file named by its id, and hands
 * the ids to /realize. Clients get the entries on the datapack sync.
 */
public class ReloadListener extends SimpleJsonResourceReloadListener {
    public ReloadListener(Gson gson, String directory) {
        super(gson, directory);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<String, JsonObject> data = FieldGuideDatabase.getData();
        // The shared map is cleared in place before refilling, so entries whose file was removed
        // disappear.
        data.clear();
        objects.forEach((fileId, json) -> {
            // Keys are lower-cased. Two paths that differ only in case overwrite each other, and
            // the last one read wins.
            if (json.isJsonObject()) data.put(fileId.m_135815_().toLowerCase(Locale.ROOT), json.getAsJsonObject());
        });
        // Sorted, so /realize gets the ids in alphabetical order after every reload.
        RealizeCommand.setDigimonIds(data.keySet().stream().sorted().toList());
        Digimobs.LOGGER.info("Loaded {} field guide entries.", data.size());
    }
}
