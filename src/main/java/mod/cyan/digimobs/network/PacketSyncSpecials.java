/*
 * Sync packet for a Digimon's specials tag: sendUpdate gives getSpecials to PacketSyncTag.send,
 * and apply hands the received tag to setSpecials on the client copy.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PacketSyncSpecials extends PacketSyncTag {
    public PacketSyncSpecials() {}

    public PacketSyncSpecials(FriendlyByteBuf buf) {
        super(buf);
    }

    public static void sendUpdate(DigimonEntity digi) {
        send(new PacketSyncSpecials(), digi, digi.getSpecials());
    }

    @Override
    void apply(DigimonEntity digi, CompoundTag tag) {
        digi.setSpecials(tag);
    }
}
