// Stand-in for Minecraft's ServerAdvancementManager: holds only what the mod calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

// The advancements of data/<ns>/advancements, by id (host: reload(resourceManager)).
public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        super(new Gson(), "advancements");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        advancements.clear();
        // Only each file's criteria object is kept; parent, display and rewards are ignored,
        // unlike Minecraft's full parse.
        objects.forEach((id, json) -> advancements.put(id, new Advancement(id, json.getAsJsonObject().getAsJsonObject("criteria"))));
    }

    public Collection<Advancement> all() {
        return advancements.values();
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
