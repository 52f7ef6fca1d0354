/*
 * A request from the client that carries no data; the server answers by syncing the sender's
 * "digimobs-data" back through PacketSyncPlayer.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Asks the server for the player's Digimobs data.
 */
public class PacketLoadServerData extends Packet {
    public static void sendPacket() {
        Digimobs.packets.sendToServer(new PacketLoadServerData());
    }

    public PacketLoadServerData() {}

    public PacketLoadServerData(FriendlyByteBuf buf) {}

    /**
     * Nothing is written, so the decoding constructor reads nothing.
     */
    @Override
    public void write(FriendlyByteBuf buf) {}

    @Override
    public void handleServer(ServerPlayer player) {
        PacketSyncPlayer.syncData(player, "digimobs-data");
    }
}
