package mod.cyan.digimobs.network;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * A message of the comms channel. Each subclass writes its fields and reads them back in its
 * FriendlyByteBuf constructor; the handler runs on the side that receives it.
 */
public abstract class Packet {
    /**
     * Subclasses keep a no-arg constructor for sendPacket and a FriendlyByteBuf one for decoding.
     */
    public Packet() {}

    /**
     * Field order must match the subclass's buf constructor exactly.
     */
    public abstract void write(FriendlyByteBuf buf);

    /** Runs on the server for a packet a client sent. */
    public void handleServer(ServerPlayer player) {}

    /** Runs on the client for a packet the server sent; player is the client's player. */
    public void handleClient(Player player) {}

    /** The player's own Digimon of that entity id, or null. */
    static DigimonEntity ownDigimon(ServerPlayer player, int id) {
        // Ownership is compared by identity, so only this same player object matches.
        return player.m_9236_().m_6815_(id) instanceof DigimonEntity digi && digi.m_269323_() == player ? digi : null;
    }
}
