/*
 * Loads quest definitions from the quests data directory on each reload and serves them by id.
 * Each object file becomes a QuestData built from its file path and JSON. The map is rebuilt and
 * swapped in whole, so getQuestById and getQuests read one consistent set.
 */
package mod.cyan.digimobs.datagen.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.quests.QuestData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Reload listener for the "quests" data directory, indexed by quest id.
 */
public class QuestDatabase extends SimpleJsonResourceReloadListener {
    private static volatile Map<String, QuestData> QUESTS = Map.of();

    public QuestDatabase() {
        super(new Gson(), "quests");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<String, QuestData> quests = new HashMap<>();
        objects.forEach((fileId, json) -> {
            if (!json.isJsonObject()) return;
            QuestData quest = new QuestData(fileId.m_135815_(), json.getAsJsonObject());
            // Keyed by the id the quest reports, not the file path. When two files give the same
            // id, only the one put last remains.
            quests.put(quest.getId(), quest);
        });
        QUESTS = quests;
        Digimobs.LOGGER.info("Loaded {} quests.", quests.size());
    }

    /**
     * Returns null when no quest has that id.
     */
    public static QuestData getQuestById(String id) {
        return QUESTS.get(id);
    }

    /**
     * A view of the current map's values. A later reload replaces the map instead of changing this
     * collection, so a held view keeps the old quests.
     */
    public static Collection<QuestData> getQuests() {
        return QUESTS.values();
    }
}
