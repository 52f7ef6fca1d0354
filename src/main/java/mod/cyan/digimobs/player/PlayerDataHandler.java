/*
 * Keeps per-player data kinds. Classes registered in a static list are each built reflectively the
 * first time a player's manager is asked for, and each instance reads and writes its own compound
 * inside that player's persistent data. Managers sit in a weak map keyed by player, so a manager
 * lasts only while its Player object is still referenced elsewhere. A kind must be registered
 * before a player's manager is first made, because the manager walks the list only once, in its
 * constructor. On login, each identifier the manager holds is sent to that player's client through
 * PacketSyncPlayer.
 */
package mod.cyan.digimobs.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mod.cyan.digimobs.network.PacketSyncPlayer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-player data of the registered kinds. Each kind keeps its values in the player's persistent
 * data under its identifier, so it is saved with the player, on either side.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDataHandler {
    private static final PlayerDataHandler INSTANCE = new PlayerDataHandler();
    private static final List<Class<? extends PlayerData>> TYPES = new ArrayList<>();
    private final Map<Player, PlayerDataManager> managers = new WeakHashMap<>();

    public static void register(Class<? extends PlayerData> type) {
        // A class registered twice is kept once, so each player still gets one instance of it.
        if (!TYPES.contains(type)) TYPES.add(type);
    }

    public static PlayerDataHandler getInstance() {
        return INSTANCE;
    }

    public PlayerDataManager getPlayerData(Player player) {
        // The manager is built on the first request for this player, and later calls return that
        // same manager with the same instances.
        return this.managers.computeIfAbsent(player, PlayerDataManager::new);
    }

    /**
     * Sends every kind to the player's client when they log in.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        for (String id : INSTANCE.getPlayerData(event.getEntity()).byId.keySet()) {
            PacketSyncPlayer.syncData(event.getEntity(), id);
        }
    }

    public static class PlayerDataManager {
        private final Map<String, PlayerData> byId = new LinkedHashMap<>();

        PlayerDataManager(Player player) {
            for (Class<? extends PlayerData> type : TYPES) {
                try {
                    // Each kind needs a no-argument constructor that can be called from here; if
                    // it cannot, the failure comes out of getPlayerData as an
                    // IllegalStateException.
                    PlayerData data = type.getDeclaredConstructor().newInstance();
                    data.saved = player.getPersistentData();
                    // Two kinds with the same identifier share one map slot and one compound, and
                    // the later kind replaces the earlier one in the map.
                    this.byId.put(data.getIdentifier(), data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create player data " + type, e);
                }
            }
        }

        public <T extends PlayerData> T getData(Class<T> type) {
            for (PlayerData data : this.byId.values()) {
                // This returns the first match in registration order, and a subclass instance also
                // matches; it returns null when no registered kind fits.
                if (type.isInstance(data)) return type.cast(data);
            }
            return null;
        }

        public PlayerData getData(String id) {
            return this.byId.get(id);
        }
    }

    public abstract static class PlayerData {
        private CompoundTag saved = new CompoundTag();

        public abstract String getIdentifier();

        /**
         * This kind's own tag inside the player's persistent data.
         */
        protected CompoundTag tag() {
            if (!this.saved.m_128425_(getIdentifier(), 10)) this.saved.m_128365_(getIdentifier(), new CompoundTag());
            return this.saved.m_128469_(getIdentifier());
        }

        public void writeToNBT(CompoundTag nbt) {
            // The compound goes under "data", the same key that readFromNBT reads back, so a write
            // followed by a read keeps the values.
            nbt.m_128365_("data", tag().m_6426_());
        }

        public void readFromNBT(CompoundTag nbt) {
            this.saved.m_128365_(getIdentifier(), nbt.m_128469_("data").m_6426_());
        }
    }
}
