/*
 * The client names a vendor NPC and a slot of its stock. The server prices the whole stack and
 * takes that many bits from the player's data. It then gives the player a copy, empties the NPC
 * slot, and syncs the player's data. The NPC is looked up without any ownership check.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.datagen.database.NPCPriceDatabase;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Buys the stack in one slot of a vendor NPC's stock with bits, at its price per item.
 */
public class PacketExchangeItems extends Packet {
    int entityId;
    int slot;

    public static void sendPacket(int id, int slot) {
        PacketExchangeItems packet = new PacketExchangeItems();
        packet.entityId = id;
        packet.slot = slot;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketExchangeItems() {}

    public PacketExchangeItems(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.slot = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.slot);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        if (!(player.m_9236_().m_6815_(this.entityId) instanceof DigimonNPCEntity npc)) return;
        ItemStack stack = npc.inventory.m_8020_(this.slot);
        // The price per item is multiplied by the count, so a stack of 4 at 25 each costs 100. An
        // empty stack has a count of 0, so its cost is 0.
        int cost = NPCPriceDatabase.getPrice(stack) * stack.m_41613_();
        DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
        // A cost of 0 or less is refused. The player needs at least the full cost, so a balance of
        // exactly 100 buys the 100-bit stack.
        if (stack.m_41619_() || cost <= 0 || data.getBits() < cost) return;
        data.setBits(data.getBits() - cost);
        // A copy is given because the original slot is emptied on the next line.
        player.m_150109_().m_36054_(stack.m_41777_());
        npc.inventory.m_6836_(this.slot, ItemStack.f_41583_);
        // The bits are kept in player data, so that data is synced to the client under the
        // digimobs-data key.
        PacketSyncPlayer.syncData(player, "digimobs-data");
    }
}
