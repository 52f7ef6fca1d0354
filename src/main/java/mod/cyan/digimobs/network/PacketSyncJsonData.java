/*
 * Carries a batch of field guide JSON objects keyed by id to a client, which merges it into
 * FieldGuideDatabase. A batch with first set clears the client's map before its entries go in, so
 * it starts the map over and later batches add to it.
 */
package mod.cyan.digimobs.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mod.cyan.digimobs.entities.FieldGuideDatabase;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * One chunk of the field guide for the client; the first chunk replaces the client's copy.
 */
public class PacketSyncJsonData {
    private final boolean first;
    private final Map<String, JsonObject> data;

    public PacketSyncJsonData(boolean first, Map<String, JsonObject> data) {
        this.first = first;
        this.data = data;
    }

    public static void encode(PacketSyncJsonData msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.first);
        buf.writeInt(msg.data.size());
        msg.data.forEach((id, json) -> {
            buf.m_130072_(id, 256);
            // Each JSON object travels as its string form with 262144 as the argument, far above
            // the 256 used for ids, and decode parses it back.
            buf.m_130072_(json.toString(), 262144);
        });
    }

    public static PacketSyncJsonData decode(FriendlyByteBuf buf) {
        boolean first = buf.readBoolean();
        Map<String, JsonObject> data = new HashMap<>();
        for (int i = buf.readInt(); i > 0; i--) {
            // getAsJsonObject throws if the received text is not a JSON object.
            data.put(buf.m_130136_(256), JsonParser.parseString(buf.m_130136_(262144)).getAsJsonObject());
        }
        return new PacketSyncJsonData(first, data);
    }

    public static void handle(PacketSyncJsonData msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (msg.first) FieldGuideDatabase.getData().clear();
            FieldGuideDatabase.getData().putAll(msg.data);
        });
        ctx.get().setPacketHandled(true);
    }
}
