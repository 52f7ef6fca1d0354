/*
 * Sends two entity ids to the server, where the sender's Digimon and another player's Digimon
 * exchange owners through m_21828_. With ENFORCERANKS on, unequal ranks stop the trade with a chat
 * message to the sender.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.util.CommandChatHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Swaps the owners of the player's Digimon and another player's; with forced ranks on, both must
 * have the same rank.
 */
public class PacketTradeDigimon extends Packet {
    int entityId;
    int otherId;

    public static void sendPacket(int id, int otherId) {
        PacketTradeDigimon packet = new PacketTradeDigimon();
        packet.entityId = id;
        packet.otherId = otherId;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketTradeDigimon() {}

    public PacketTradeDigimon(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.otherId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.otherId);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        // The other Digimon's m_269323_ must be a ServerPlayer other than the sender, so a player
        // cannot trade with themselves.
        if (digi == null || !(player.m_9236_().m_6815_(this.otherId) instanceof DigimonEntity other)
                || !(other.m_269323_() instanceof ServerPlayer otherOwner) || otherOwner == player) return;
        if (DigimobsConfig.ServerConfig.ENFORCERANKS.value && digi.stats.getRank() != other.stats.getRank()) {
            CommandChatHandler.sendChat(player, "\u00A7CBoth Digimon must have the same rank to trade.");
            return;
        }
        // Both calls use owners captured before either change, so A's Digimon goes to B and B's
        // goes to A.
        digi.m_21828_(otherOwner);
        other.m_21828_(player);
    }
}
