/*
 * Carries the NPC price table, item id to integer price, plus a version number to a client, which
 * hands both to NPCPriceDatabase.replaceClientData. The version comes first, then a count and that
 * many name and price pairs.
 */
package mod.cyan.digimobs.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import mod.cyan.digimobs.datagen.database.NPCPriceDatabase;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The NPC prices (item id to price) and their version, for the client's copy.
 */
public class PacketSyncNpcPrices {
    private final int version;
    private final Map<String, Integer> prices;

    /**
     * Private; instances come only from of or decode.
     */
    private PacketSyncNpcPrices(int version, Map<String, Integer> prices) {
        this.version = version;
        this.prices = prices;
    }

    public static PacketSyncNpcPrices of(int version, Map<String, Integer> prices) {
        return new PacketSyncNpcPrices(version, prices);
    }

    public static void encode(PacketSyncNpcPrices msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.version);
        buf.writeInt(msg.prices.size());
        // Per entry the name, then the int price, which is the order decode reads back.
        msg.prices.forEach((item, price) -> {
            buf.m_130072_(item, 256);
            buf.writeInt(price);
        });
    }

    public static PacketSyncNpcPrices decode(FriendlyByteBuf buf) {
        int version = buf.readInt();
        Map<String, Integer> prices = new HashMap<>();
        // Reads as many pairs as the count says; a count of 0 gives an empty map. A repeated item
        // name keeps the last price put.
        for (int i = buf.readInt(); i > 0; i--) {
            prices.put(buf.m_130136_(256), buf.readInt());
        }
        return new PacketSyncNpcPrices(version, prices);
    }

    public static void handle(PacketSyncNpcPrices msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> NPCPriceDatabase.replaceClientData(msg.version, msg.prices));
        ctx.get().setPacketHandled(true);
    }
}
