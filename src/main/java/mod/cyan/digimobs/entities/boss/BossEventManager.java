/*
 * Runs at most one boss event for the whole server. A mega kill may spawn a boss, periodic checks
 * end the event when no player stays near the arena, and a kill or failure ends it and starts a
 * cooldown. Server ticks flow from onServerTick to tick to validateActiveBossEvent, which may call
 * bossFailed. tryStartEventFromMegaKill rolls the chance and calls spawnBoss. All state lives in
 * the BossWorldData fetched on each call, so the boss UUID, arena center, last-seen tick and
 * cooldown end survive restarts. Every ending path goes through endEvent.
 */
package mod.cyan.digimobs.entities.boss;

import com.google.gson.JsonObject;

import java.util.UUID;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.init.ModEntities;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Owns boss event lifecycle: mega-kill triggers, active boss tracking,
 * player-proximity despawn checks, and event cleanup.
 *
 * Only one boss event may be active at a time.
 * When a boss is killed, its profile is marked as defeated in the world data.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BossEventManager {

    private BossEventManager() {
    }

    /** How often the active boss event is validated (in ticks). */
    private static final long EVENT_CHECK_INTERVAL = 20L;

    /**
     * Chance (0.0 to 1.0) of spawning a boss when a mega kill meets all
     * other conditions (2%).
     */
    private static final double EVENT_TRIGGER_CHANCE = 0.02;

    /** Event cooldown in ticks after a boss event completes or fails (15 min). */
    private static final long EVENT_COOLDOWN = 18000L;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in more than one phase, so filtering to END makes the checks run
        // once per server tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        MinecraftServer server = event.getServer();
        if (server == null)
            return;
        // Boss logic always runs against the overworld level taken from the server.
        tick(server.m_129783_());
    }

    /**
     * Called every server tick. Every check interval, validates the active
     * boss event's despawn conditions.
     */
    public static void tick(ServerLevel overworld) {
        // Ticks from any other dimension are ignored, so the check cadence follows overworld time
        // only.
        if (overworld == null || !BossSpawnUtil.isOverworld(overworld))
            return;
        // With an interval of 20, checks run on ticks 0, 20, 40 and so on; a tick of 30 returns
        // here.
        if (overworld.m_46467_() % EVENT_CHECK_INTERVAL != 0)
            return;

        BossWorldData data = BossWorldData.get(overworld);

        // Validation runs only while an event is active, because spawning is driven by mega kills
        // rather than by the tick.
        if (data.hasActiveEvent()) {
            validateActiveBossEvent(overworld, data);
            return;
        }
    }

    /**
     * Attempts to trigger a boss event when a mega-class Digimon is killed.
     * The boss spawns at a position found near the kill position.
     */
    public static void tryStartEventFromMegaKill(ServerLevel overworld, BlockPos killPos) {
        if (overworld == null || killPos == null)
            return;
        if (!BossSpawnUtil.isOverworld(overworld))
            return;

        // Each gate below returns silently, so a failed attempt leaves no state and sets no
        // cooldown.
        BossWorldData data = BossWorldData.get(overworld);
        if (data.hasActiveEvent())
            return;
        // The cooldown end is an absolute tick: an event ending at tick 100000 blocks new spawns
        // until tick 118000.
        if (overworld.m_46467_() < data.getCooldownEndTick())
            return;
        // Only rolls above the chance return, so a roll of 0.015 or exactly 0.02 proceeds and 0.3
        // does not.
        if (overworld.f_46441_.m_188500_() > EVENT_TRIGGER_CHANCE)
            return;

        spawnBoss(overworld, killPos, data);
    }

    /**
     * Core spawn logic - picks a boss and spawns it at/near the provided position.
     */
    private static void spawnBoss(ServerLevel overworld, BlockPos origin, BossWorldData data) {
        // This is re-checked here so that spawnBoss never replaces an event that is already
        // running.
        if (data.hasActiveEvent())
            return;

        // If no usable position is found near the kill, nothing spawns and no cooldown starts.
        BlockPos spawnPos = BossSpawnUtil.findBossSpawnPosition(overworld, origin);
        if (spawnPos == null)
            return;

        BlockPos spawnCenter = overworld.m_220360_();

        // The resolver receives the world data, the spawnCenter, the chosen position and the
        // level's random; a null result aborts the spawn.
        BossProfile profile = BossSpawnResolver.resolveBoss(data, spawnCenter, spawnPos, overworld.f_46441_);
        if (profile == null)
            return;

        JsonObject digimon = FieldGuideDatabase.getData(profile.getDigimonId());
        // The field-guide entry must carry a hitbox object, because its width and height are read
        // without further checks below.
        if (digimon == null || !digimon.has("hitbox") || !digimon.get("hitbox").isJsonObject())
            return;

        DigimonEntity entity = ModEntities.DIGIMON.get().m_20615_(overworld);
        if (entity == null)
            return;

        JsonObject hitbox = digimon.getAsJsonObject("hitbox");
        float width = hitbox.get("width").getAsFloat();
        float height = hitbox.get("height").getAsFloat();

        String id = profile.getDigimonId();
        entity.setup.setDigimon(id);
        entity.determineModelType();
        entity.setup.initDigimon();
        entity.setup.createFavoriteFood();
        entity.db.applyJsonData(digimon, entity);
        entity.stats.setLevel(100);
        entity.setup.setPersonality("Boss");
        entity.stats.setupStats();
        entity.digivolutions.addLine(null);
        // The collision size comes from the field-guide hitbox rather than from entity defaults.
        entity.setCustomSize(width, height);

        // Equip the selected boss's items (inventory slots 0 and 1) and set its passive
        switch (id) {
            case "azulongmon":
                entity.inventory.m_6836_(0, new ItemStack(ModItems.AZULONGSTAFF.get()));
                entity.inventory.m_6836_(1, new ItemStack(ModItems.AZULONGARMOR.get()));
                entity.setup.setPassive("Recharge");
                break;
            case "baihumon":
                entity.inventory.m_6836_(0, new ItemStack(ModItems.BAIHUGAUNTLET.get()));
                entity.inventory.m_6836_(1, new ItemStack(ModItems.BAIHUARMOR.get()));
                entity.setup.setPassive("Haste");
                break;
            case "zhuqiaomon":
                entity.inventory.m_6836_(0, new ItemStack(ModItems.ZHUQIAOLANCE.get()));
                entity.inventory.m_6836_(1, new ItemStack(ModItems.ZHUQIAOARMOR.get()));
                entity.setup.setPassive("Scrappy");
                break;
            case "ebonwumon":
                entity.inventory.m_6836_(0, new ItemStack(ModItems.EBONWUWHIP.get()));
                entity.inventory.m_6836_(1, new ItemStack(ModItems.EBONWUARMOR.get()));
                entity.setup.setPassive("Revitalize");
                break;
            case "huanglongmon":
                entity.inventory.m_6836_(0, new ItemStack(ModItems.HUANGLONGBLADE.get()));
                entity.inventory.m_6836_(1, new ItemStack(ModItems.HUANGLONGARMOR.get()));
                entity.setup.setPassive("Siphonic");
                break;
            case "huanglongmonrm":
                entity.inventory.m_6836_(0, new ItemStack(ModItems.HUANGLONGSCYTHE.get()));
                entity.inventory.m_6836_(1, new ItemStack(ModItems.HUANGLONGRMARMOR.get()));
                entity.setup.setPassive("Vampiric");
                break;
        }

        // This runs after the equipment and passive are set. An id not listed in the switch gets
        // no items and no passive here.
        entity.stats.updateDigimon();

        // Adding 0.5 to X and Z centers the boss on the block; its current yaw and pitch are kept.
        entity.m_7678_(
                spawnPos.m_123341_() + 0.5D,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5D,
                entity.m_146908_(),
                entity.m_146909_());

        // The profile is applied after positioning, and spawnPos is passed along with it.
        BossEntityHelper.applyBossProfile(entity, profile, spawnPos);

        // If the level refuses the entity, no event is recorded and no cooldown starts, so a later
        // mega kill can try again.
        if (!overworld.m_7967_(entity))
            return;

        // The event is recorded only after a successful add. spawnPos becomes the arena center,
        // and the last-seen tick starts at the spawn tick, so the despawn countdown begins at
        // spawn.
        data.setActiveEvent(
                profile.getId(),
                entity.m_20148_(),
                spawnPos,
                overworld.m_46467_(),
                profile.getDespawnNoPlayerTicks());

        // When the profile allows it, the boss coordinates are sent through the server's player
        // list.
        if (profile.isBroadcast()) {
            overworld.m_7654_().m_6846_().m_240416_(
                    Component.m_237113_("An unclassified Spiral has appeared at X: " + spawnPos.m_123341_() + ", Y: "
                            + spawnPos.m_123342_()
                            + ", Z: " + spawnPos.m_123343_() + "!"),
                    false);
        }
    }

    /**
     * Runs once per check interval while an event is active. An incomplete record ends the event,
     * a nearby player refreshes the last-seen tick, and a long enough absence fails the event.
     */
    private static void validateActiveBossEvent(ServerLevel overworld, BossWorldData data) {
        UUID activeBossUUID = data.getActiveBossUUID();
        if (activeBossUUID == null) {
            endEvent(overworld, data);
            return;
        }

        BlockPos arenaCenter = data.getArenaCenter();
        // A missing arena center, or the same default that clearActiveEvent writes, is treated as
        // an unusable event.
        if (arenaCenter == null || arenaCenter.equals(BlockPos.f_121853_)) {
            endEvent(overworld, data);
            return;
        }

        // Squared distances are compared with 128 * 128 = 16384, so a player counts only within
        // 128 blocks of the arena block center and only while alive and not spectating.
        boolean playerNearby = !overworld.m_8795_(
                player -> player.m_6084_()
                        && !player.m_5833_()
                        && player.m_20275_(
                                arenaCenter.m_123341_() + 0.5D,
                                arenaCenter.m_123342_() + 0.5D,
                                arenaCenter.m_123343_() + 0.5D) <= (128.0D * 128.0D))
                .isEmpty();

        if (playerNearby) {
            data.setLastPlayerSeenTick(overworld.m_46467_());
            return;
        }

        int despawnNoPlayerTicks = data.getActiveDespawnNoPlayerTicks();
        // A limit of zero or less turns off absence despawning; the event then ends only through a
        // kill or bossFailed.
        if (despawnNoPlayerTicks <= 0)
            return;

        // With the default of 1200, a player last seen at tick 5000 leads to failure at the check
        // on tick 6200, where 1200 >= 1200.
        long inactiveTicks = overworld.m_46467_() - data.getLastPlayerSeenTick();
        if (inactiveTicks >= despawnNoPlayerTicks) {
            bossFailed(overworld);
        }
    }

    /**
     * Returns true only when the entity carries boss data and its UUID matches the recorded active
     * boss.
     */
    public static boolean isActiveBoss(ServerLevel level, DigimonEntity entity) {
        if (level == null || entity == null)
            return false;
        if (!BossEntityHelper.isBoss(entity))
            return false;

        BossWorldData data = BossWorldData.get(level);
        return data.isActiveBoss(entity.m_20148_());
    }

    public static void bossKilled(ServerLevel level, DigimonEntity entity) {
        if (level == null || entity == null)
            return;

        BossWorldData data = BossWorldData.get(level);
        // Kills of any other entity, including stale bosses from earlier events, are ignored.
        if (!data.isActiveBoss(entity.m_20148_()))
            return;

        String profileId = BossEntityHelper.getBossProfileId(entity);
        // An empty profile id records no defeat, but the event still ends and the cooldown still
        // starts.
        if (!profileId.isEmpty())
            data.markBossDefeated(profileId);
        endEvent(level, data);
    }

    public static void bossFailed(ServerLevel level) {
        if (level == null)
            return;

        BossWorldData data = BossWorldData.get(level);
        UUID activeBossUUID = data.getActiveBossUUID();
        if (activeBossUUID != null) {
            // If the boss is not found by its UUID, or no longer counts as a boss, nothing is
            // removed, but the event still ends.
            Entity entity = level.m_8791_(activeBossUUID);
            if (entity instanceof DigimonEntity digimon && BossEntityHelper.isBoss(digimon)) {
                digimon.m_146870_();
            }
        }

        endEvent(level, data);
    }

    /**
     * Clears the event and then sets the cooldown from the current tick. For example, ending at
     * tick 40000 blocks new events until tick 58000.
     */
    private static void endEvent(ServerLevel level, BossWorldData data) {
        data.clearActiveEvent();
        data.setCooldownEndTick(level.m_46467_() + EVENT_COOLDOWN);
    }
}
