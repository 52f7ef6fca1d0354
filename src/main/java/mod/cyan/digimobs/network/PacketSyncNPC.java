/*
 * Sync packet for a Digimon's NPC tag: sendUpdate gives getNPC to PacketSyncTag.send, and apply
 * hands the received tag to setNPC on the client copy.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PacketSyncNPC extends PacketSyncTag {
    public PacketSyncNPC() {}

    public PacketSyncNPC(FriendlyByteBuf buf) {
        super(buf);
    }

    public static void sendUpdate(DigimonEntity digi) {
        send(new PacketSyncNPC(), digi, digi.getNPC());
    }

    @Override
    void apply(DigimonEntity digi, CompoundTag tag) {
        digi.setNPC(tag);
    }
}
