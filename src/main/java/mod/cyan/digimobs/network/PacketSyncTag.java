package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

/**
 * Sends one of a Digimon's sub-tags to the players tracking it; the client copy of the entity takes it.
 */
public abstract class PacketSyncTag extends Packet {
    int entityId;
    CompoundTag tag;

    public PacketSyncTag() {}

    public PacketSyncTag(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // Read in the order write uses: entity id, then tag.
        this.tag = buf.m_130260_();
    }

    /** Nothing is sent from the client or for an entity not yet in its level. */
    static void send(PacketSyncTag packet, DigimonEntity digi, CompoundTag tag) {
        if (digi.m_9236_().f_46443_ || digi.m_9236_().m_6815_(digi.m_19879_()) != digi) return;
        packet.entityId = digi.m_19879_();
        packet.tag = tag;
        Digimobs.packets.sendToTracking(packet, digi);
    }

    /**
     * Each subclass stores the tag into the matching part of the client's entity.
     */
    abstract void apply(DigimonEntity digi, CompoundTag tag);

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130079_(this.tag);
    }

    @Override
    public void handleClient(Player player) {
        // Ignored when the id names no DigimonEntity in the player's level.
        if (player.m_9236_().m_6815_(this.entityId) instanceof DigimonEntity digi && digi.m_9236_().f_46443_) apply(digi, this.tag);
    }
}
