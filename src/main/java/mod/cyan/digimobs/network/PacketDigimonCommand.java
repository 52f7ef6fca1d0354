/*
 * The client sends an entity id and a command number, and the server acts only on the sender's own
 * Digimon. Command 0 clears its target and its enemy info. Command 1 moves it to the player's
 * position. Any other number does nothing.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Orders the owner's Digimon: 0 stops its fight, 1 calls it to the owner.
 */
public class PacketDigimonCommand extends Packet {
    int entityId;
    int command;

    public static void sendPacket(int id, int command) {
        PacketDigimonCommand packet = new PacketDigimonCommand();
        packet.entityId = id;
        packet.command = command;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketDigimonCommand() {}

    public PacketDigimonCommand(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.command = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.command);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        if (digi == null) return;
        if (this.command == 0) {
            // Both the target and the stored enemy info are cleared, so neither keeps the old
            // fight.
            digi.m_6710_(null);
            digi.setEnemyInfo(0);
        } else if (this.command == 1) {
            // Moves it to the owner's exact coordinates. It was found in the owner's level, so the
            // level stays the same.
            digi.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        }
    }
}
