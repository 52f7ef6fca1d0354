/*
 * Sync packet for a Digimon's evolutions tag: sendUpdate hands getEvolutions to
 * PacketSyncTag.send, and on the client apply passes the received tag to setEvolutions.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PacketSyncEvolutions extends PacketSyncTag {
    public PacketSyncEvolutions() {}

    public PacketSyncEvolutions(FriendlyByteBuf buf) {
        super(buf);
    }

    public static void sendUpdate(DigimonEntity digi) {
        send(new PacketSyncEvolutions(), digi, digi.getEvolutions());
    }

    @Override
    void apply(DigimonEntity digi, CompoundTag tag) {
        digi.setEvolutions(tag);
    }
}
