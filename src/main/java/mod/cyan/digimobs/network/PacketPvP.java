/*
 * Sends a Digimon id and a boolean to the server, which passes the value with the key "pvp" to the
 * sender's Digimon's getDigimon tag and resyncs that tag to tracking players.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sets the PvP flag of the owner's Digimon (its battles then give no drops or rewards).
 */
public class PacketPvP extends Packet {
    int entityId;
    boolean pvp;

    public static void sendPacket(int id, boolean pvp) {
        PacketPvP packet = new PacketPvP();
        packet.entityId = id;
        packet.pvp = pvp;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketPvP() {}

    /**
     * Fields are read in write order: the int id, then the boolean.
     */
    public PacketPvP(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.pvp = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeBoolean(this.pvp);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        // A null from ownDigimon ends the handler with no change and no sync.
        if (digi == null) return;
        digi.getDigimon().m_128379_("pvp", this.pvp);
        PacketSyncSetup.sendUpdate(digi);
    }
}
