package mod.cyan.digimobs.world.spawning;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.migration.MigrationSpawnBridge;
import mod.cyan.digimobs.init.ModEntities;
import mod.cyan.digimobs.util.ModSpawnEventSubscriber;
import mod.cyan.digimobs.util.Vector3;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The world spawner for wild Digimon. Every INTERVAL ticks of a server level it picks a point
 * 24 to 47 blocks from each player (while fewer than MAX_WILD wild Digimon are near), offers it
 * to a migrated Digimon first, else spawns a species whose field guide "spawning" lists the
 * point's biome with the current time and weather, levelled by distance from world spawn.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NewSpawner {
    /**
     * Measured in game ticks. At the normal 20 ticks a second, 100 ticks is 5 seconds.
     */
    private static final int INTERVAL = 100;
    private static final int MAX_WILD = 8;

    private NewSpawner() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // END phase only, so each level gets one try per tick, not two. Client levels never spawn.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        // The modulo check runs every player of a level on the same tick, with one attempt each.
        if (DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value || level.m_46467_() % INTERVAL != 0L) return;
        for (ServerPlayer player : level.m_8795_(p -> p.m_6084_() && !p.m_5833_())) {
            spawnNear(level, player);
        }
    }

    private static void spawnNear(ServerLevel level, ServerPlayer player) {
        // A player with MAX_WILD or more wild Digimon nearby gets no attempt this round.
        if (level.m_6443_(DigimonEntity.class, player.m_20191_().m_82400_(64.0D), d -> !d.m_21824_()).size() >= MAX_WILD) return;
        RandomSource random = level.f_46441_;
        double angle = random.m_188500_() * Math.PI * 2.0D;
        // 24 plus 0 to 23 gives 24 to 47 blocks. The offset is cut to ints below, so the point can
        // land up to a block nearer.
        int distance = 24 + random.m_188503_(24);
        // Only the height is searched. If none of the 25 heights checked fits, this attempt ends.
        BlockPos pos = findSpawnPosition(level, player.m_20183_().m_7918_((int) (Math.cos(angle) * distance), 0, (int) (Math.sin(angle) * distance)));
        if (pos == null) return;

        Vector3 point = new Vector3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // The band is worked out before the migration check, so a migrated Digimon gets the same
        // level a wild one would.
        int band = getLevelBasedOnDistance(point, level);
        // A migrated Digimon placed here uses up the attempt, and no wild one joins it.
        if (MigrationSpawnBridge.trySpawnMigratedAt(level, point, band) > 0) return;

        String biome = biome(level, pos).toString();
        // Day time wraps every 24000 ticks. The bounds are inclusive: e.g. 12500 falls in dusk
        // (12041 to 13000) and 23500 in dawn.
        long day = level.m_46468_() % 24000L;
        String time = day <= 3000 ? "morning" : day <= 9000 ? "day" : day <= 12040 ? "evening" : day <= 13000 ? "dusk" : day <= 23000 ? "night" : "dawn";
        // The first check that holds wins, so storm takes precedence over rain.
        String weather = level.m_46470_() ? "storm" : level.m_46471_() ? "rain" : "clear";
        List<String> species = new ArrayList<>();
        // Every field guide entry is scanned on each attempt. An entry with no spawning block for
        // this biome is never picked.
        FieldGuideDatabase.getData().forEach((id, data) -> {
            JsonObject entry = spawnEntry(data, biome);
            if (entry != null && matches(entry, "time", time) && matches(entry, "weather", weather)) species.add(id);
        });
        if (species.isEmpty()) return;

        DigimonEntity digi = ModEntities.DIGIMON.get().m_20615_(level);
        digi.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
        digi.stats.setLevel(band);
        digi.setup.initDigimonbyID(species.get(random.m_188503_(species.size())));
        applyRegionalSkin(digi, level, pos);
        digi.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
        digi.brain.initWild(digi);
        // Stats are updated only when the level accepts the entity.
        if (level.m_7967_(digi)) digi.stats.updateDigimon();
    }

    /**
     * A species may enter where its field guide lists the biome, at any time or weather.
     */
    public static boolean canMigratedDigimonEnterAt(ServerLevel level, Vector3 pos, String species) {
        // Unlike the world spawner, this does not check time or weather. A species with no data
        // gives null, and so false.
        return spawnEntry(FieldGuideDatabase.getData(species), biome(level, pos.getPos()).toString()) != null;
    }

    /**
     * ModSpawnEventSubscriber's level for an entity standing at pos.
     */
    public static int getLevelBasedOnDistance(Vector3 pos, ServerLevel level) {
        DigimonEntity probe = ModEntities.DIGIMON.get().m_20615_(level);
        // Only the position is set. The probe is never added to the level.
        probe.m_6034_(pos.x, pos.y, pos.z);
        return ModSpawnEventSubscriber.getLevelBasedOnDistance(probe, level);
    }

    /**
     * The skin named like the biome (e.g. "desert"), if the species' field guide lists it.
     */
    public static void applyRegionalSkin(DigimonEntity digi, ServerLevel level, BlockPos pos) {
        digi.determineSkin(biome(level, pos).m_135815_());
    }

    /**
     * The first air block with a non-air block below, from 8 above to 16 below around; or null.
     */
    public static BlockPos findSpawnPosition(ServerLevel level, BlockPos around) {
        // Scans downwards, so the highest fitting spot wins. 25 heights are checked in all.
        for (int dy = 8; dy >= -16; dy--) {
            BlockPos pos = around.m_7918_(0, dy, 0);
            if (level.m_8055_(pos).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_()) return pos;
        }
        return null;
    }

    private static ResourceLocation biome(ServerLevel level, BlockPos pos) {
        return level.m_9598_().m_175515_(Registries.f_256952_).m_7981_(level.m_204166_(pos).m_203334_());
    }

    private static JsonObject spawnEntry(JsonObject data, String biome) {
        // Null when there is no data, no spawning block, or no entry for the biome.
        if (data == null || !data.has("spawning")) return null;
        JsonObject spawning = data.getAsJsonObject("spawning");
        return spawning.has(biome) ? spawning.getAsJsonObject(biome) : null;
    }

    /**
     * A missing list allows all; otherwise it must hold "all" or the current value.
     */
    private static boolean matches(JsonObject entry, String key, String now) {
        // Values are compared exactly, case included.
        if (!entry.has(key)) return true;
        for (JsonElement value : entry.getAsJsonArray(key)) {
            if (value.getAsString().equals("all") || value.getAsString().equals(now)) return true;
        }
        return false;
    }
}
