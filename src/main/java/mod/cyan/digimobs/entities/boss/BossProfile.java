/*
 * Parses one boss definition from JSON into fixed settings and fills each missing key with a
 * default. The id falls back to the file id and the Digimon to the id. So a file bosses/x.json
 * with no keys gives id and Digimon "x", a 1200-tick despawn, broadcast on, leash 32, and no
 * distance or prerequisite limits.
 */
package mod.cyan.digimobs.entities.boss;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.GsonHelper;

/**
 * One boss from data/digimobs/bosses: which Digimon, when it may come ("requires" bosses defeated
 * first, "min_distance" from world spawn) and how its event runs.
 */
public class BossProfile {
    private final String id;
    private final String digimonId;
    private final int despawnNoPlayerTicks;
    private final boolean broadcast;
    private final int leashRadius;
    private final int minDistance;
    private final List<String> requires = new ArrayList<>();

    public BossProfile(String fileId, JsonObject json) {
        this.id = GsonHelper.m_13851_(json, "id", fileId);
        this.digimonId = GsonHelper.m_13851_(json, "digimon", this.id);
        this.despawnNoPlayerTicks = GsonHelper.m_13824_(json, "despawn_no_player_ticks", 1200);
        this.broadcast = GsonHelper.m_13855_(json, "broadcast", true);
        // BossSpawnUtil.isOutsideLeash treats a radius of 0 or less as no leash.
        this.leashRadius = GsonHelper.m_13824_(json, "leash_radius", 32);
        // BossSpawnResolver compares this with the horizontal distance from the spawn centre; 0
        // allows any distance.
        this.minDistance = GsonHelper.m_13824_(json, "min_distance", 0);
        if (json.has("requires")) {
            // Each entry must be a string boss id, and every listed boss must be defeated before
            // this profile is allowed.
            for (JsonElement e : json.getAsJsonArray("requires")) this.requires.add(e.getAsString());
        }
    }

    public String getId() {
        return id;
    }

    public String getDigimonId() {
        return digimonId;
    }

    /**
     * 0 means the boss never despawns for lack of players.
     */
    public int getDespawnNoPlayerTicks() {
        return despawnNoPlayerTicks;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public int getLeashRadius() {
        return leashRadius;
    }

    public int getMinDistance() {
        return minDistance;
    }

    /**
     * Returns the list held by the profile itself, not a copy.
     */
    public List<String> getRequires() {
        return requires;
    }
}
