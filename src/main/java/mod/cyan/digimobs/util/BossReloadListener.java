/*
 * Reads every JSON object in the "bosses" data directory into a BossProfile on each data reload.
 * The new list replaces the old one in a single step, and getProfiles hands out whichever list is
 * current.
 */
package mod.cyan.digimobs.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.boss.BossProfile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads the boss profiles from the "bosses" data directory.
 */
public class BossReloadListener extends SimpleJsonResourceReloadListener {
    /**
     * The field is volatile and is swapped whole rather than edited, so a reader sees either the
     * old list or the new one, never one half built. It starts empty until the first reload.
     */
    private static volatile List<BossProfile> PROFILES = List.of();

    public BossReloadListener() {
        super(new Gson(), "bosses");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<BossProfile> profiles = new ArrayList<>();
        objects.forEach((fileId, json) -> {
            // Entries whose JSON is not an object are skipped. Each profile gets a string taken
            // from its file id.
            if (json.isJsonObject()) profiles.add(new BossProfile(fileId.m_135815_(), json.getAsJsonObject()));
        });
        PROFILES = profiles;
        Digimobs.LOGGER.info("Loaded {} boss profiles.", profiles.size());
    }

    public static List<BossProfile> getProfiles() {
        return PROFILES;
    }
}
