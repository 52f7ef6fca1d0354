/*
 * Holds one player's Digimobs state inside the tag given by tag(): bits, active and completed
 * quests, field guide marks, and Digifarm unlocks and slots, each under its own key. Quest and
 * mark changes send the whole data set to the client through PacketSyncPlayer. Farm slots live in
 * the DigiFarm map and are copied into the tag only when writeToNBT runs, while reading a tag
 * empties that map so areas are rebuilt from the new tag.
 */
package mod.cyan.digimobs.player;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import mod.cyan.digimobs.block.digifarm.DigiFarmAreaData;
import mod.cyan.digimobs.block.digifarm.DigiFarmAreas;
import mod.cyan.digimobs.datagen.database.QuestDatabase;
import mod.cyan.digimobs.network.PacketSyncPlayer;
import mod.cyan.digimobs.quests.QuestData;
import mod.cyan.digimobs.quests.old.Bonemeal;
import mod.cyan.digimobs.util.CommandChatHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A player's bits, quests, field guide marks (discovered, registered, tamed before) and Digifarm.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DigimobsPlayerData extends PlayerDataHandler.PlayerData {
    /**
     * One farm per data object; the inner class reads and writes this object's tag through child.
     */
    private final DigiFarm farm = new DigiFarm();

    @Override
    public String getIdentifier() {
        return "digimobs-data";
    }

    /**
     * A player with no quest at all (a new one) is given the "start" quest.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        DigimobsPlayerData data = DigimobsPlayerDataAccess.get(player);
        if (data.getActiveQuests().m_128456_() && data.getCompletedQuestIds().isEmpty()) data.startQuest(player, "start");
    }

    public int getBits() {
        return tag().m_128451_("Bits");
    }

    public void setBits(int bits) {
        tag().m_128405_("Bits", bits);
    }

    /**
     * Active quest ids are the keys.
     */
    public CompoundTag getActiveQuests() {
        return child("ActiveQuests");
    }

    public Set<String> getCompletedQuestIds() {
        return child("CompletedQuests").m_128431_();
    }

    public boolean hasActiveQuest(String id) {
        return getActiveQuests().m_128441_(id);
    }

    public boolean hasCompletedQuest(String id) {
        return child("CompletedQuests").m_128441_(id);
    }

    public void startQuest(ServerPlayer player, String id) {
        // An id already active or completed gets no reward, chat message or sync, so a repeat call
        // has no effect.
        if (hasActiveQuest(id) || hasCompletedQuest(id)) return;
        getActiveQuests().m_128379_(id, true);
        // The bone quest hands the bone meal that DigimobsBattleHandler.checkForKills counts on.
        if (id.equals(Bonemeal.getQuestName())) {
            ItemStack bone = new ItemStack(Items.f_42499_);
            bone.m_41784_().m_128405_("killamount", 0);
            // The bone's own tag gets a kill counter starting at 0 and the quest's kill total next
            // to it.
            bone.m_41784_().m_128405_("killtotal", QuestDatabase.getQuestById(id).getKillTotal());
            give(player, bone);
        }
        CommandChatHandler.sendChat(player, "\u00A79New quest: " + title(id));
        sync(player);
    }

    /**
     * Moves an active quest to the completed ones and gives its reward.
     */
    public void completeQuest(ServerPlayer player, String id) {
        // Only active quests complete, so a second call for the same id gives no second reward.
        if (!hasActiveQuest(id)) return;
        getActiveQuests().m_128473_(id);
        child("CompletedQuests").m_128379_(id, true);
        QuestData quest = QuestDatabase.getQuestById(id);
        // An id missing from QuestDatabase still completes and is announced, but gives no items,
        // experience or bits.
        if (quest != null) {
            for (ItemStack stack : quest.getReward().getItems()) give(player, stack.m_41777_());
            player.m_6756_(quest.getReward().getExperience());
            // Bits are capped at 99999: 99990 plus a 50-bit reward gives 99999, not 100040.
            setBits(Math.min(99999, getBits() + quest.getReward().getBits()));
        }
        CommandChatHandler.sendChat(player, "\u00A7aQuest complete: " + title(id));
        sync(player);
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    private static String title(String id) {
        QuestData quest = QuestDatabase.getQuestById(id);
        // Falls back to the raw id when the quest is not in QuestDatabase.
        return quest != null ? quest.getTitle() : id;
    }

    public boolean isDiscovered(String id) {
        return child("Discovered").m_128441_(id);
    }

    public void markDiscovered(ServerPlayer player, String id) {
        mark(player, "Discovered", id);
    }

    public boolean isRegistered(String id) {
        return child("Registered").m_128441_(id);
    }

    public void markRegistered(ServerPlayer player, String id) {
        mark(player, "Registered", id);
    }

    public boolean hasTamedBefore(String id) {
        return child("TamedBefore").m_128441_(id);
    }

    public void markTamedBefore(ServerPlayer player, String id) {
        mark(player, "TamedBefore", id);
    }

    private void mark(ServerPlayer player, String list, String id) {
        child(list).m_128379_(id, true);
        // Each mark sends the full data set to the client, even when the id was already marked.
        sync(player);
    }

    public DigiFarm getDigiFarm() {
        return this.farm;
    }

    /**
     * Sends this data to the player's client (which also stores the farm slots into the tag).
     */
    public void sync(ServerPlayer player) {
        PacketSyncPlayer.syncData(player, getIdentifier());
    }

    @Override
    public void writeToNBT(CompoundTag nbt) {
        // Runs before super.writeToNBT so the current farm slots are already in tag() when the
        // superclass writes.
        this.farm.save();
        super.writeToNBT(nbt);
    }

    @Override
    public void readFromNBT(CompoundTag nbt) {
        super.readFromNBT(nbt);
        // Emptying the cache makes getArea rebuild each area from the newly read tag on its next
        // use.
        this.farm.areas.clear();
    }

    private CompoundTag child(String key) {
        // Adds an empty child under the key when the check fails, so callers always get a child
        // that is stored in tag().
        if (!tag().m_128425_(key, 10)) tag().m_128365_(key, new CompoundTag());
        return tag().m_128469_(key);
    }

    /**
     * The Digifarm areas: ISLAND is always open, others once unlocked. Each area's V-Pet slots
     * are kept under "Farm" by area name.
     */
    public class DigiFarm {
        /**
         * Area data is built once per area and cached here until readFromNBT empties the map.
         */
        private final Map<DigiFarmAreas, DigiFarmAreaData> areas = new EnumMap<>(DigiFarmAreas.class);

        /**
         * The area's storage, or null while it is locked.
         */
        public DigiFarmAreaData getArea(DigiFarmAreas area) {
            // The flag key is the area name plus "Unlocked", as unlockArea writes it; a locked
            // area is never put in the cache.
            if (area != DigiFarmAreas.ISLAND && !child("Farm").m_128471_(area.name() + "Unlocked")) return null;
            // On first access the area's slots are loaded from the "Farm" list named after it;
            // later calls return the cached data.
            return this.areas.computeIfAbsent(area, a -> {
                DigiFarmAreaData data = new DigiFarmAreaData();
                ListTag slots = child("Farm").m_128437_(a.name(), 10);
                for (int i = 0; i < slots.size(); i++) {
                    CompoundTag slot = slots.m_128728_(i);
                    // Each saved entry carries its own "Slot" byte, so empty slots need not be
                    // stored.
                    data.getStorage().setStackInSlot(slot.m_128445_("Slot"), ItemStack.m_41712_(slot));
                }
                return data;
            });
        }

        public void unlockArea(DigiFarmAreas area) {
            // Only sets the flag; nothing syncs here, and getArea sees it on its next call.
            child("Farm").m_128379_(area.name() + "Unlocked", true);
        }

        private void save() {
            // Only areas that getArea has loaded are written; the others keep whatever list the
            // tag already holds.
            this.areas.forEach((area, data) -> {
                ListTag slots = new ListTag();
                ItemStackHandler storage = data.getStorage();
                for (int i = 0; i < storage.getSlots(); i++) {
                    // Slots where m_41619_ is true are left out of the list.
                    if (storage.getStackInSlot(i).m_41619_()) continue;
                    CompoundTag slot = new CompoundTag();
                    // The index is stored as a byte, the same type getArea reads it back as.
                    slot.m_128344_("Slot", (byte) i);
                    storage.getStackInSlot(i).m_41739_(slot);
                    slots.add(slot);
                }
                // The new list replaces the area's old one whole, so items taken out drop out of
                // the saved data.
                child("Farm").m_128365_(area.name(), slots);
            });
        }
    }
}
