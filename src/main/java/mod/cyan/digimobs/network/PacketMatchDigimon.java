/*
 * Carries two entity ids from client to server, where the sender's own Digimon and the opponent
 * are each set on the other through m_6710_ and setEnemyInfo.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Matches the owner's Digimon against another Digimon: each takes the other as its target.
 */
public class PacketMatchDigimon extends Packet {
    int entityId;
    int opponentId;

    public static void sendPacket(int id, int opponentId) {
        PacketMatchDigimon packet = new PacketMatchDigimon();
        packet.entityId = id;
        packet.opponentId = opponentId;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketMatchDigimon() {}

    /**
     * Reads in the order write puts them: entity id, then opponent id.
     */
    public PacketMatchDigimon(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.opponentId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.opponentId);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        // Stops when ownDigimon gives null, when the opponent id does not resolve to a
        // DigimonEntity, or when both ids name the same entity, so a Digimon is never matched with
        // itself.
        if (digi == null || !(player.m_9236_().m_6815_(this.opponentId) instanceof DigimonEntity opponent) || opponent == digi) return;
        digi.m_6710_(opponent);
        digi.setEnemyInfo(opponent.m_19879_());
        opponent.m_6710_(digi);
        opponent.setEnemyInfo(digi.m_19879_());
    }
}
