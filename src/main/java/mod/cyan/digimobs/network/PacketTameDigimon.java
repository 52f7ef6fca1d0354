/*
 * Sends an entity id to the server, which calls joinTeam on that Digimon with the sender.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Takes a wild Digimon that wants to join the player's team into it.
 */
public class PacketTameDigimon extends Packet {
    int entityId;

    public static void sendPacket(int id) {
        PacketTameDigimon packet = new PacketTameDigimon();
        packet.entityId = id;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketTameDigimon() {}

    public PacketTameDigimon(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        // All three must hold before joinTeam: the id resolves to a DigimonEntity, m_21824_ is
        // false and setup.canBeRecruited is true; otherwise the packet does nothing.
        if (player.m_9236_().m_6815_(this.entityId) instanceof DigimonEntity digi && !digi.m_21824_() && digi.setup.canBeRecruited())
            digi.joinTeam(player);
    }
}
