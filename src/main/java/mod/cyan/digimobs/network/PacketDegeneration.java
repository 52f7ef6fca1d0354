/*
 * The client sends an entity id, and the server finds the sender's own Digimon and works out the
 * form one tier below its current one. For in-training, rookie and champion forms, the earlier
 * form is read straight from the digivolution data. For ultimate and mega forms, parentOf searches
 * the tier below for an entry that lists the current name as one of its branches. Degeneration
 * runs when a form was found, or when the Digimon carries jogress data.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Degenerates the owner's Digimon to the form before it in its tree (a jogress result splits).
 */
public class PacketDegeneration extends Packet {
    int entityId;

    public static void sendPacket(int id) {
        PacketDegeneration packet = new PacketDegeneration();
        packet.entityId = id;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketDegeneration() {}

    public PacketDegeneration(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        // Nothing changes if the Digimon is not the sender's, is not allowed to degenerate, or is
        // in the middle of evolving.
        if (digi == null || !digi.canDegenerate() || digi.digivolutions.isEvolving()) return;
        String current = digi.getInternalDigimonName();
        // Any other form gives "", which then degenerates only a jogress result.
        String prev = switch (digi.stats.getForm()) {
            case INTRAINING -> digi.digivolutions.getBabyForm();
            case ROOKIE -> digi.digivolutions.getInTrainingForm();
            case CHAMPION -> digi.digivolutions.getRookieForm();
            case ULTIMATE -> parentOf(digi.digivolutions.getChampionForms(), "UltimateForm", current);
            case MEGA -> parentOf(digi.digivolutions.getUltimateForms(), "MegaForm", current);
            default -> "";
        };
        // degenerate splits a jogress result by itself, whatever form is passed.
        if (!prev.isEmpty() || digi.getDigimon().m_128441_("JogressData")) digi.digivolutions.degenerate(digi, prev);
    }

    /** The entry of the tier below whose branch slots 1-4 name the current form. */
    private static String parentOf(CompoundTag tier, String branch, String current) {
        // Entries are visited in the compound's own key order, so if two entries list the same
        // name, the first one met wins. Names match ignoring case. Example: if champion entry A
        // has UltimateForm2 equal to the current name, A is returned.
        for (String key : tier.m_128431_()) {
            for (int i = 1; i <= 4; i++) {
                if (tier.m_128469_(key).m_128461_(branch + i).equalsIgnoreCase(current)) return key;
            }
        }
        // No entry names the current form. The caller then acts only if there is jogress data.
        return "";
    }
}
