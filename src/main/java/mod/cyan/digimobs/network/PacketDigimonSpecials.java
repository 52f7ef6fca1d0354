/*
 * The client sends a Digimon id, a slot number and a special id. The server sets that slot on the
 * sender's own Digimon, then syncs its setup to clients.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Equips a learned special in slot 0 (signature), 1 or 2 of the owner's Digimon.
 */
public class PacketDigimonSpecials extends Packet {
    int entityId;
    int slot;
    String specialId;

    public static void sendPacket(int id, int slot, String specialId) {
        PacketDigimonSpecials packet = new PacketDigimonSpecials();
        packet.entityId = id;
        packet.slot = slot;
        packet.specialId = specialId;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketDigimonSpecials() {}

    public PacketDigimonSpecials(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.slot = buf.readInt();
        // The string is capped at 256 characters on both read and write. A longer id fails when it
        // is encoded.
        this.specialId = buf.m_130136_(256);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.slot);
        buf.m_130072_(this.specialId, 256);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        if (digi == null) return;
        switch (this.slot) {
            case 0 -> digi.setup.setSignature(this.specialId);
            case 1 -> digi.setup.setSpecial1(this.specialId);
            case 2 -> digi.setup.setSpecial2(this.specialId);
            // A slot outside 0 to 2 returns before the sync, so nothing is sent.
            default -> { return; }
        }
        // Runs after each accepted change so that clients see the new special.
        PacketSyncSetup.sendUpdate(digi);
    }
}
