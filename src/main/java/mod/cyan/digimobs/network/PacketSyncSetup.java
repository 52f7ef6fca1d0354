/*
 * Sync packet for a Digimon's main tag: sendUpdate gives getDigimon to PacketSyncTag.send, and
 * apply hands the received tag to setDigimon on the client copy.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PacketSyncSetup extends PacketSyncTag {
    public PacketSyncSetup() {}

    public PacketSyncSetup(FriendlyByteBuf buf) {
        super(buf);
    }

    public static void sendUpdate(DigimonEntity digi) {
        send(new PacketSyncSetup(), digi, digi.getDigimon());
    }

    @Override
    void apply(DigimonEntity digi, CompoundTag tag) {
        digi.setDigimon(tag);
    }
}
