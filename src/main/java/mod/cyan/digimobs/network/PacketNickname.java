/*
 * Sends a Digimon id and a nickname to the server, which sets the name on the sender's Digimon and
 * pushes its setup tag to tracking clients.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Gives the owner's Digimon a nickname.
 */
public class PacketNickname extends Packet {
    int entityId;
    String nickname;

    public static void sendPacket(int id, String nickname) {
        PacketNickname packet = new PacketNickname();
        packet.entityId = id;
        packet.nickname = nickname;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketNickname() {}

    public PacketNickname(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // Read with the same 256 argument the writer passes, so both ends must change together.
        this.nickname = buf.m_130136_(256);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130072_(this.nickname, 256);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        if (digi == null) return;
        digi.setup.setNickname(this.nickname);
        // Sends the Digimon's tag to the players tracking it, so their client copies take the
        // change.
        PacketSyncSetup.sendUpdate(digi);
    }
}
