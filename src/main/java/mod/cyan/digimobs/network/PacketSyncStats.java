/*
 * Sync packet for a Digimon's stats tag: sendUpdate gives getStats to PacketSyncTag.send, and
 * apply hands the received tag to setStats on the client copy.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PacketSyncStats extends PacketSyncTag {
    public PacketSyncStats() {}

    public PacketSyncStats(FriendlyByteBuf buf) {
        super(buf);
    }

    public static void sendUpdate(DigimonEntity digi) {
        send(new PacketSyncStats(), digi, digi.getStats());
    }

    @Override
    void apply(DigimonEntity digi, CompoundTag tag) {
        digi.setStats(tag);
    }
}
