/*
 * Carries a Digimon's mood, behaviour, temperament and stress to a client, where the handler
 * stores them in ClientBrainDebugData by entity id. It uses static encode, decode and handle
 * methods instead of extending Packet, so it cannot go through PacketHandler.registerMessage,
 * which takes only Packet types.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.client.ClientBrainDebugData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * A Digimon's brain state (mood, behaviour, temperament, stress) for the client's debug view.
 */
public class PacketSyncBrainDebug {
    private final int entityId;
    private final String mood;
    private final String behavior;
    private final String temperament;
    private final int stress;

    public PacketSyncBrainDebug(int entityId, String mood, String behavior, String temperament, int stress) {
        this.entityId = entityId;
        this.mood = mood;
        this.behavior = behavior;
        this.temperament = temperament;
        this.stress = stress;
    }

    /**
     * Field order here must match decode: id, the three strings with 64 as argument, then stress.
     */
    public static void encode(PacketSyncBrainDebug msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130072_(msg.mood, 64);
        buf.m_130072_(msg.behavior, 64);
        buf.m_130072_(msg.temperament, 64);
        buf.writeInt(msg.stress);
    }

    public static PacketSyncBrainDebug decode(FriendlyByteBuf buf) {
        return new PacketSyncBrainDebug(buf.readInt(), buf.m_130136_(64), buf.m_130136_(64), buf.m_130136_(64), buf.readInt());
    }

    public static void handle(PacketSyncBrainDebug msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client-only ClientBrainDebugData call from running on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientBrainDebugData.put(msg.entityId, msg.mood, msg.behavior, msg.temperament, msg.stress)));
        ctx.get().setPacketHandled(true);
    }
}
