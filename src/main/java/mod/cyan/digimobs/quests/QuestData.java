/*
 * Holds one quest read from a JSON object. Each field falls back to a default when its key is
 * absent, so a bare object still yields a usable quest. The lists and the reward are built once in
 * the constructor, and the getters hand them out as they are.
 */
package mod.cyan.digimobs.quests;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.GsonHelper;

/**
 * One quest from data/digimobs/quests: id (the file name unless given), title, description, type
 * (Tutorial, Main, Side or Misc), instructions, objectives, reward and, for a kill quest, killtotal.
 */
public class QuestData {
    private final String id;
    private final String title;
    private final String description;
    private final String type;
    private final List<String> instructions;
    private final List<String> objectives;
    private final QuestReward reward;
    private final int killTotal;

    public QuestData(String fileId, JsonObject json) {
        // The fallbacks chain: a file "slay" with neither id nor title gets id "slay" and title
        // "slay"; a missing reward is parsed from an empty object, and a missing killtotal gives
        // 0.
        this.id = GsonHelper.m_13851_(json, "id", fileId);
        this.title = GsonHelper.m_13851_(json, "title", this.id);
        this.description = GsonHelper.m_13851_(json, "description", "");
        this.type = GsonHelper.m_13851_(json, "type", "Misc");
        this.instructions = strings(json, "instructions");
        this.objectives = strings(json, "objectives");
        this.reward = QuestReward.fromJson(GsonHelper.m_13841_(json, "reward", new JsonObject()));
        this.killTotal = GsonHelper.m_13824_(json, "killtotal", 0);
    }

    /**
     * A missing key gives an empty list. If the value is not an array, or holds an element that is
     * not a string, Gson throws and the quest is not built.
     */
    private static List<String> strings(JsonObject json, String key) {
        List<String> list = new ArrayList<>();
        if (json.has(key)) {
            for (JsonElement e : json.getAsJsonArray(key)) list.add(e.getAsString());
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public List<String> getInstructions() {
        return instructions;
    }

    public List<String> getObjectives() {
        return objectives;
    }

    public QuestReward getReward() {
        return reward;
    }

    public int getKillTotal() {
        return killTotal;
    }
}
