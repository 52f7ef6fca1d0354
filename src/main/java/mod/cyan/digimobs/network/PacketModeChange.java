/*
 * Sends a Digimon id to the server, which runs the mode change of the sender's Digimon with its
 * current level, age and mode-change target.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Switches the owner's Digimon into its other mode.
 */
public class PacketModeChange extends Packet {
    int entityId;

    public static void sendPacket(int id) {
        PacketModeChange packet = new PacketModeChange();
        packet.entityId = id;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketModeChange() {}

    public PacketModeChange(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        // A null from ownDigimon, a false canModeChange or an evolution in progress drops the
        // request with no reply to the sender.
        if (digi != null && digi.canModeChange() && !digi.digivolutions.isEvolving())
            digi.digivolutions.modechange(digi, digi.stats.getLevel(), digi.stats.getDigimonAge(), digi.digivolutions.getModeChangeTarget());
    }
}
