/*
 * Registers the mod's datapack reload listeners, sends field guide, NPC price and equipment data
 * to clients when datapacks sync, and runs periodic boss and migration work on each server level.
 * It also denies vanilla mob spawns according to the server config, maps an entity's distance from
 * the level's m_220360_() position to a level number, and handles farm-bound DigimonEntity
 * instances that leave a server level by unload. The class keeps no state of its own: it reads the
 * static databases, the config and MigrationSavedData, and sends through NewDigimonNetwork.
 */
package mod.cyan.digimobs.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.datagen.database.NPCPriceDatabase;
import mod.cyan.digimobs.datagen.database.NPCSpawnDatabase;
import mod.cyan.digimobs.datagen.database.NPCVendorDatabase;
import mod.cyan.digimobs.datagen.database.QuestDatabase;
import mod.cyan.digimobs.datagen.database.SpecialDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.boss.BossEventManager;
import mod.cyan.digimobs.entities.migration.MigrationSavedData;
import mod.cyan.digimobs.network.NewDigimonNetwork;
import mod.cyan.digimobs.network.PacketSyncEquipmentData;
import mod.cyan.digimobs.network.PacketSyncJsonData;
import mod.cyan.digimobs.network.PacketSyncNpcPrices;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModSpawnEventSubscriber {

    /**
     * The listeners are added on every reload event. The Gson is used only by the digimon
     * ReloadListener. The quest, fishing and boss listeners are new objects each time, while the
     * others are shared INSTANCE objects.
     */
    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        Gson gson = new GsonBuilder().create();
        event.addListener(new ReloadListener(gson, "digimon"));
        event.addListener(new QuestDatabase());
        event.addListener(NPCSpawnDatabase.INSTANCE);
        event.addListener(new FishingReloadListener());
        event.addListener(NPCVendorDatabase.INSTANCE);
        event.addListener(NPCPriceDatabase.INSTANCE);
        event.addListener(new BossReloadListener());
        event.addListener(EquipmentDatabase.INSTANCE);
        event.addListener(SpecialDatabase.INSTANCE);
    }

    /**
     * A non-null getPlayer() means one player is synced; otherwise every player in
     * getPlayerList().m_11314_() gets each payload. The field guide goes out in chunks, while
     * prices and equipment each go out as one packet per player.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Sync Field Guide
        List<Map.Entry<String, JsonObject>> allEntries = new ArrayList<>(FieldGuideDatabase.getData().entrySet());
        // An empty field guide sends nothing, not even an empty first packet.
        if (!allEntries.isEmpty()) {
            // With 120 entries and 50 per packet, each player gets packets of 50, 50 and 20
            // entries.
            int CHUNK_SIZE = 50; // Entries per packet

            if (event.getPlayer() != null) {
                sendFieldGuideInChunksToPlayer(event.getPlayer(), allEntries, CHUNK_SIZE);
            } else {
                for (ServerPlayer player : event.getPlayerList().m_11314_()) {
                    sendFieldGuideInChunksToPlayer(player, allEntries, CHUNK_SIZE);
                }
            }
        }

        // Sync NPC Prices
        if (event.getPlayer() != null) {
            NewDigimonNetwork.sendToPlayer(
                event.getPlayer(),
                PacketSyncNpcPrices.of(
                    NPCPriceDatabase.getVersion(),
                    NPCPriceDatabase.snapshot()
                )
            );
        } else {
            // The message is built once and reused, so every player receives the same version and
            // snapshot.
            PacketSyncNpcPrices msg = PacketSyncNpcPrices.of(
                NPCPriceDatabase.getVersion(),
                NPCPriceDatabase.snapshot()
            );
            for (ServerPlayer p : event.getPlayerList().m_11314_()) {
                NewDigimonNetwork.sendToPlayer(p, msg);
            }
        }

        // The equipment snapshot is taken once, before the branch, and both the single-player path
        // and the all-player path use it.
        PacketSyncEquipmentData equipmentMsg = PacketSyncEquipmentData.of(
                EquipmentDatabase.snapshotByItem()
        );

        if (event.getPlayer() != null) {
            NewDigimonNetwork.sendToPlayer(event.getPlayer(), equipmentMsg);
        } else {
            for (ServerPlayer player : event.getPlayerList().m_11314_()) {
                NewDigimonNetwork.sendToPlayer(player, equipmentMsg);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Work runs only in the END phase and only on server levels, so each level does it once
        // per tick event pair.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        // Boss ticking runs only on the level whose m_46472_() equals Level.f_46428_, while the
        // migration steps below run on every server level.
        if (serverLevel.m_46472_() == Level.f_46428_) {
            BossEventManager.tick(serverLevel);
        }

        long now = serverLevel.m_46467_();

        // Migration is simulated when now is a multiple of 200, so at 400 and 600 but not at 450.
        if (now % 200L == 0L) {
            MigrationSavedData.get(serverLevel).simulateMigration(serverLevel, now);
        }

        // When now is a multiple of 12000, invalid records are pruned first and then records older
        // than now minus 168000; at now = 240000 the cutoff is 72000.
        if (now % 12000L == 0L) {
            MigrationSavedData data = MigrationSavedData.get(serverLevel);
            int invalid = data.pruneInvalidRecords();
            int stale = data.pruneOlderThan(now - 168000L);

            // Logged only in debug mode and only when at least one record was removed.
            if (Digimobs.DEBUG && (invalid > 0 || stale > 0)) {
                Digimobs.LOGGER.info(
                    "[Migration] Cleanup removed {} invalid and {} stale records. Records left={}",
                    invalid,
                    stale,
                    data.size()
                );
            }
        }
    }

    /**
     * Splits the entries into consecutive slices of chunkSize, in list order, and sends each slice
     * to that player as one PacketSyncJsonData.
     */
    private static void sendFieldGuideInChunksToPlayer(
        ServerPlayer player,
        List<Map.Entry<String, JsonObject>> entries,
        int chunkSize
    ) {
        int total = entries.size();
        // Only the first packet is sent with first set to true, and every later slice gets false;
        // an empty list sends no packet.
        boolean first = true;

        for (int i = 0; i < total; i += chunkSize) {
            // Clamps the last slice: with total 120 and chunkSize 50, i = 100 gives end = 120, a
            // slice of 20.
            int end = Math.min(i + chunkSize, total);
            Map<String, JsonObject> chunk = new HashMap<>();

            for (int j = i; j < end; j++) {
                Map.Entry<String, JsonObject> e = entries.get(j);
                chunk.put(e.getKey(), e.getValue());
            }

            NewDigimonNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PacketSyncJsonData(first, chunk)
            );
            first = false;
        }
    }

    /**
     * Each enabled flag sets DENY for its listed types, while any other type, or a spawn with both
     * flags off, keeps the result it already had. instanceof also matches subclasses of a listed
     * type, and several matches only set DENY again.
     */
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent event) {
        if (DigimobsConfig.ServerConfig.DISABLEHOSTILEMOBS.value) {
            if (event.getEntity() instanceof Zombie) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Skeleton) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Stray) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof WitherSkeleton) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Creeper) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Blaze) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Drowned) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Husk) event.setResult(Event.Result.DENY);

            if (event.getEntity() instanceof Endermite) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Silverfish) event.setResult(Event.Result.DENY);

            if (event.getEntity() instanceof SkeletonHorse) event.setResult(Event.Result.DENY);

            if (event.getEntity() instanceof Zoglin) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Witch) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof ElderGuardian) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof PiglinBrute) event.setResult(Event.Result.DENY);

            if (event.getEntity() instanceof Ghast) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Guardian) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Hoglin) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof MagmaCube) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Phantom) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Shulker) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Slime) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Spider) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof CaveSpider) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof EnderMan) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Pillager) event.setResult(Event.Result.DENY);
        }

        // Checked independently of the hostile flag, so both groups can be denied at once.
        if (DigimobsConfig.ServerConfig.DISABLEPASSIVEMOBS.value) {
            if (event.getEntity() instanceof Panda) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof PolarBear) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Dolphin) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Wolf) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Cat) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Donkey) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Fox) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Horse) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof MushroomCow) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Mule) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Ocelot) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Strider) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Llama) event.setResult(Event.Result.DENY);

            if (event.getEntity() instanceof Cow) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Chicken) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Squid) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Parrot) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Pig) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Rabbit) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Turtle) event.setResult(Event.Result.DENY);
            if (event.getEntity() instanceof Sheep) event.setResult(Event.Result.DENY);
        }
    }

    /**
     * The base grows by one for every 100 units of the summed axis offsets from m_220360_(). Bases
     * below 1000 are then folded so the level stays between 1 and 100, and bases of 1000 or more
     * are returned unchanged.
     */
    public static int getLevelBasedOnDistance(Entity entity, Level world) {
        BlockPos spawnPos = world.m_220360_();
        double distanceFromSpawn = distance(
            spawnPos,
            entity.m_20185_(),
            entity.m_20186_(),
            entity.m_20189_()
        );

        // Truncates at each division: a distance of 1234.5 gives 123, then 12, and adding 1 gives
        // 13.
        int levelBase = Math.abs((int) (distanceFromSpawn / 10) / 10) + 1;

        // The bands alternate between falling and rising: 151 becomes 49, 251 becomes 52 and 351
        // becomes 49, so levels go up and down in waves as distance grows. A base of exactly 100
        // matches no band and stays 100.
        if (levelBase > 100 && levelBase < 200) levelBase = 100 - (levelBase - 100);
        if (levelBase >= 200 && levelBase < 300) levelBase = (levelBase - 200) + 1;
        if (levelBase >= 300 && levelBase < 400) levelBase = 100 - (levelBase - 300);
        if (levelBase >= 400 && levelBase < 500) levelBase = (levelBase - 400) + 1;
        if (levelBase >= 500 && levelBase < 600) levelBase = 100 - (levelBase - 500);
        if (levelBase >= 600 && levelBase < 700) levelBase = (levelBase - 600) + 1;
        if (levelBase >= 700 && levelBase < 800) levelBase = 100 - (levelBase - 700);
        if (levelBase >= 800 && levelBase < 900) levelBase = (levelBase - 800) + 1;
        if (levelBase >= 900 && levelBase < 1000) levelBase = 100 - (levelBase - 900);

        return levelBase;
    }

    /**
     * Adds the absolute differences between m_123341_(), m_123342_(), m_123343_() and x, y, z;
     * this is a per-axis sum, not a straight-line distance. Differences of 30, 6 and 40 give 76.
     */
    public static double distance(BlockPos pos, double x, double y, double z) {
        double dx = Math.abs(pos.m_123341_() - x);
        double dy = Math.abs(pos.m_123342_() - y);
        double dz = Math.abs(pos.m_123343_() - z);

        return dx + dy + dz;
    }

    /**
     * Only DigimonEntity instances leaving a server level are handled.
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;
        if (!(event.getEntity() instanceof DigimonEntity digi)) return;

        Entity.RemovalReason reason = digi.m_146911_();

        // Continues only when m_146911_() is null or UNLOADED_TO_CHUNK; any other removal reason
        // returns with no change.
        if (reason != null && reason != Entity.RemovalReason.UNLOADED_TO_CHUNK) return;

        // Entities that fail the farm check are left untouched.
        if (!looksLikeFarmProjection(digi)) return;

        // Marks the entity with setMigrationNoSave(true) before the other three calls act on it.
        digi.setMigrationNoSave(true);
        digi.m_21573_().m_26573_();
        digi.m_6710_(null);
        digi.m_146870_();
    }

    /**
     * True when isFarmResident() holds, or when the persistent data has DigiFarmSlot with the int
     * type or DigiFarmFP with the string type. A key stored with another tag type does not count.
     */
    private static boolean looksLikeFarmProjection(DigimonEntity digi) {
        if (digi.isFarmResident()) return true;

        CompoundTag persistent = digi.getPersistentData();
        // 3 = int tag, 8 = string tag
        return persistent.m_128425_("DigiFarmSlot", 3)
            || persistent.m_128425_("DigiFarmFP", 8);
    }
}
