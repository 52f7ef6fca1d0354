/*
 * Sends one named player data set from the server to its own player: syncData writes that set's
 * NBT into a fresh tag and sends it, and on the client handleClient reads it into the data set of
 * the same id.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Copies one of a player's data (by its id, e.g. "digimobs-data") to that player's client.
 */
public class PacketSyncPlayer extends Packet {
    String dataId;
    CompoundTag data;

    public static void syncData(Player player, String dataId) {
        // Only a ServerPlayer can be a send target, so a client-side Player returns without
        // sending.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        PacketSyncPlayer packet = new PacketSyncPlayer();
        packet.dataId = dataId;
        packet.data = new CompoundTag();
        PlayerDataHandler.getInstance().getPlayerData(player).getData(dataId).writeToNBT(packet.data);
        Digimobs.packets.sendTo(packet, serverPlayer);
    }

    public PacketSyncPlayer() {}

    public PacketSyncPlayer(FriendlyByteBuf buf) {
        this.dataId = buf.m_130136_(256);
        // The tag is read after the id, the order write uses.
        this.data = buf.m_130260_();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130072_(this.dataId, 256);
        buf.m_130079_(this.data);
    }

    @Override
    public void handleClient(Player player) {
        PlayerDataHandler.getInstance().getPlayerData(player).getData(this.dataId).readFromNBT(this.data);
    }
}
