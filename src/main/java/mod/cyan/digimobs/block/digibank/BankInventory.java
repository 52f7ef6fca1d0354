package mod.cyan.digimobs.block.digibank;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The Digi-Bank: V-Pets kept per owner for owners who are offline or have a full inventory.
 * Saved with the overworld.
 */
public class BankInventory extends SavedData {
    /**
     * The key this data is saved under in the overworld's data storage; banks saved under another
     * key are not read back.
     */
    private static final String DATA_NAME = "digimobs_bank";
    /**
     * One list of stored V-Pet stacks per owner uuid. New stacks are only ever appended.
     */
    private final Map<UUID, ListTag> banks = new HashMap<>();

    /**
     * Gives the V-Pet to its owner (found by the stack's uuid, else by its tamer name); banks it
     * when the owner is offline or the inventory is full.
     */
    public static void addVPetToBank(ItemStack vpet, Level level) {
        // Only a server level holds the bank, so a call on the client does nothing.
        if (!(level instanceof ServerLevel sl)) return;
        CompoundTag tag = vpet.m_41783_();
        // The stack must carry a "uuid" string in UUID form, or UUID.fromString throws.
        UUID owner = UUID.fromString(tag.m_128461_("uuid"));
        PlayerList players = sl.m_7654_().m_6846_();
        ServerPlayer player = players.m_11259_(owner);
        // Falls back to the tamer name when no player with that uuid is online. A banked stack is
        // still filed under the uuid.
        if (player == null) player = players.m_11255_(tag.m_128461_("tamer"));
        // Returns only when the owner is online and the V-Pet went into their inventory.
        if (player != null && player.m_150109_().m_36054_(vpet)) return;
        BankInventory bank = sl.m_7654_().m_129783_().m_8895_().m_164861_(BankInventory::load, BankInventory::new, DATA_NAME);
        bank.banks.computeIfAbsent(owner, k -> new ListTag()).add(vpet.m_41739_(new CompoundTag()));
        bank.m_77762_();
    }

    public static BankInventory load(CompoundTag tag) {
        BankInventory bank = new BankInventory();
        // Every key is read back as an owner uuid, matching the keys written below.
        for (String key : tag.m_128431_()) {
            bank.banks.put(UUID.fromString(key), tag.m_128437_(key, 10));
        }
        return bank;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // One list per owner under the uuid's string form, which load parses back.
        banks.forEach((owner, list) -> tag.m_128365_(owner.toString(), list));
        return tag;
    }
}
