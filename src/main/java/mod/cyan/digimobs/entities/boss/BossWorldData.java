/*
 * Stores boss-event state as SavedData in the overworld's data storage under a single name, so
 * every caller shares one record. It holds the single active event (flag, profile id, boss UUID,
 * arena center, last-seen tick and despawn limit), the cooldown end tick, and the set of defeated
 * profile ids. load and m_7176_ map these fields to and from NBT keys. Each setter calls m_77762_
 * so the change is marked for saving.
 */
package mod.cyan.digimobs.entities.boss;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Persistent SavedData that tracks boss event state across server restarts.
 * Handles defeated bosses, global cooldowns, and active event metadata.
 */
public class BossWorldData extends SavedData {
    private static final String DATA_NAME = "digimobs_bosses";
    /**
     * This default is restored whenever an event is cleared.
     */
    private static final int DEFAULT_DESPAWN_NO_PLAYER_TICKS = 1200; // 1 minute at 20 TPS

    private boolean activeEvent = false;
    private String activeBossId = "";
    private UUID activeBossUUID = null;
    private BlockPos arenaCenter = BlockPos.f_121853_;
    private long cooldownEndTick = 0;
    private long lastPlayerSeenTick = 0;
    private int activeDespawnNoPlayerTicks = DEFAULT_DESPAWN_NO_PLAYER_TICKS;

    /**
     * Profile ids are kept across events; nothing shown here removes them.
     */
    private final Set<String> defeatedBosses = new HashSet<>();

    /**
     * The level passed in is used only to reach the server. Storage is always taken from the
     * overworld, so every dimension gets the same instance, loaded from disk or created new.
     */
    public static BossWorldData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();
        return storage.m_164861_(BossWorldData::load, BossWorldData::new, DATA_NAME);
    }

    /**
     * Missing keys fall back to NBT defaults: false, an empty string, or 0 for longs.
     */
    public static BossWorldData load(CompoundTag tag) {
        BossWorldData data = new BossWorldData();
        data.activeEvent = tag.m_128471_("ActiveEvent");
        data.activeBossId = tag.m_128461_("ActiveBossId");
        if (tag.m_128403_("ActiveBossUUID")) {
            data.activeBossUUID = tag.m_128342_("ActiveBossUUID");
        }
        // If the key is absent, the arena center keeps the field's default position.
        if (tag.m_128441_("ArenaCenter")) {
            CompoundTag posTag = tag.m_128469_("ArenaCenter");
            data.arenaCenter = new BlockPos(
                    posTag.m_128451_("X"),
                    posTag.m_128451_("Y"),
                    posTag.m_128451_("Z"));
        }
        data.cooldownEndTick = tag.m_128454_("CooldownEndTick");
        data.lastPlayerSeenTick = tag.m_128454_("LastPlayerSeenTick");
        if (tag.m_128441_("ActiveDespawnNoPlayerTicks")) {
            // A stored negative limit is clamped to 0, which turns off absence despawning. If the
            // key is absent, the 1200-tick default stays.
            data.activeDespawnNoPlayerTicks = Math.max(0, tag.m_128451_("ActiveDespawnNoPlayerTicks"));
        }

        ListTag listTag = tag.m_128437_("DefeatedBosses", 8); // 8 = StringTag
        for (int i = 0; i < listTag.size(); i++) {
            data.defeatedBosses.add(listTag.m_128778_(i));
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("ActiveEvent", activeEvent);
        tag.m_128359_("ActiveBossId", activeBossId);
        if (activeBossUUID != null) {
            tag.m_128362_("ActiveBossUUID", activeBossUUID);
        }
        // The arena center is always written, so saved data reloads with the key present.
        CompoundTag posTag = new CompoundTag();
        posTag.m_128405_("X", arenaCenter.m_123341_());
        posTag.m_128405_("Y", arenaCenter.m_123342_());
        posTag.m_128405_("Z", arenaCenter.m_123343_());
        tag.m_128365_("ArenaCenter", posTag);
        tag.m_128356_("CooldownEndTick", cooldownEndTick);
        tag.m_128356_("LastPlayerSeenTick", lastPlayerSeenTick);
        tag.m_128405_("ActiveDespawnNoPlayerTicks", activeDespawnNoPlayerTicks);

        ListTag listTag = new ListTag();
        for (String id : defeatedBosses) {
            listTag.add(StringTag.m_129297_(id));
        }
        tag.m_128365_("DefeatedBosses", listTag);

        return tag;
    }

    public boolean hasActiveEvent() {
        return activeEvent;
    }

    /**
     * Starts an event and resets the last-seen tick to currentTick. A negative
     * despawnNoPlayerTicks is stored as 0.
     */
    public void setActiveEvent(String bossId, UUID bossUUID, BlockPos arenaCenter, long currentTick,
            int despawnNoPlayerTicks) {
        this.activeEvent = true;
        this.activeBossId = bossId;
        this.activeBossUUID = bossUUID;
        this.arenaCenter = arenaCenter;
        this.lastPlayerSeenTick = currentTick;
        this.activeDespawnNoPlayerTicks = Math.max(0, despawnNoPlayerTicks);
        m_77762_();
    }

    /**
     * Resets every active-event field to its initial value. The cooldown and the defeated set are
     * left unchanged.
     */
    public void clearActiveEvent() {
        this.activeEvent = false;
        this.activeBossId = "";
        this.activeBossUUID = null;
        this.arenaCenter = BlockPos.f_121853_;
        this.lastPlayerSeenTick = 0;
        this.activeDespawnNoPlayerTicks = DEFAULT_DESPAWN_NO_PLAYER_TICKS;
        m_77762_();
    }

    public boolean isActiveBoss(UUID bossUUID) {
        // Returns false whenever no event is active, even if bossUUID matches a UUID left over
        // from before.
        return activeEvent && bossUUID != null && bossUUID.equals(activeBossUUID);
    }

    public String getActiveBossId() {
        return activeBossId;
    }

    public UUID getActiveBossUUID() {
        return activeBossUUID;
    }

    public BlockPos getArenaCenter() {
        return arenaCenter;
    }

    public long getCooldownEndTick() {
        return cooldownEndTick;
    }

    public void setCooldownEndTick(long tick) {
        this.cooldownEndTick = tick;
        m_77762_();
    }

    public long getLastPlayerSeenTick() {
        return lastPlayerSeenTick;
    }

    public void setLastPlayerSeenTick(long tick) {
        this.lastPlayerSeenTick = tick;
        m_77762_();
    }

    public int getActiveDespawnNoPlayerTicks() {
        return activeDespawnNoPlayerTicks;
    }

    public void markBossDefeated(String bossId) {
        defeatedBosses.add(bossId);
        m_77762_();
    }

    public boolean hasDefeated(String bossId) {
        return defeatedBosses.contains(bossId);
    }

    /**
     * Returns the internal set itself, not a copy.
     */
    public Set<String> getDefeatedBosses() {
        return defeatedBosses;
    }

    /**
     * True only once all four of these profile ids have been recorded as defeated.
     */
    public boolean hasDefeatedAllSovereigns() {
        return defeatedBosses.contains("azulongmon") &&
                defeatedBosses.contains("baihumon") &&
                defeatedBosses.contains("ebonwumon") &&
                defeatedBosses.contains("zhuqiaomon");
    }

    /**
     * Only the id "huanglongmon" counts; "huanglongmonrm" is not checked.
     */
    public boolean hasDefeatedHuanglongmon() {
        return defeatedBosses.contains("huanglongmon");
    }
}
