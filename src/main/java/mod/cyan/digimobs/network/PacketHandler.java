/*
 * Wraps one Forge SimpleChannel for every Packet type registered through it. registerMessage gives
 * each type the next id, uses Packet::write as encoder, and queues handling on the main thread:
 * handleServer when a server player sent it, otherwise handleClient on the client. The send
 * methods choose the target: the server, one player, or those tracking an entity.
 */
package mod.cyan.digimobs.network;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The comms channel of the Packet messages, numbered in the order they are registered.
 */
public class PacketHandler {
    private final SimpleChannel channel;
    /**
     * Next message id. Ids follow registration order, so both sides must register the same types
     * in the same order.
     */
    private int id = 0;

    public PacketHandler(ResourceLocation name, String version) {
        // Both version checks use equals, so a peer is accepted only with exactly this version
        // string.
        this.channel = NetworkRegistry.newSimpleChannel(name, () -> version, version::equals, version::equals);
    }

    public <T extends Packet> void registerMessage(Class<T> type, Function<FriendlyByteBuf, T> decoder) {
        this.channel.registerMessage(this.id++, type, Packet::write, decoder, (msg, context) -> {
            NetworkEvent.Context ctx = context.get();
            // Only packets that reach the server have a sender.
            ServerPlayer sender = ctx.getSender();
            ctx.enqueueWork(() -> {
                if (sender != null) msg.handleServer(sender);
                else DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> msg.handleClient(Minecraft.m_91087_().f_91074_));
            });
            ctx.setPacketHandled(true);
        });
    }

    public void sendToServer(Packet packet) {
        this.channel.sendToServer(packet);
    }

    public void sendTo(Packet packet, ServerPlayer player) {
        this.channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public void sendToTracking(Packet packet, Entity entity) {
        this.channel.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), packet);
    }
}
