/*
 * Sends a Digimon id and an evolution name to the server, which adds that evolution to the web of
 * the sender's Digimon with the form type from its field guide entry, spends one empty slot and
 * resyncs the evolutions tag.
 */
package mod.cyan.digimobs.network;

import java.util.Locale;

import com.google.gson.JsonObject;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.Form;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Adds one of the Digimon's unlockable evolutions to its tree, spending a free evolution slot.
 */
public class PacketSelectEvolution extends Packet {
    int entityId;
    String evolution;

    public static void sendPacket(int id, String evolution) {
        PacketSelectEvolution packet = new PacketSelectEvolution();
        packet.entityId = id;
        packet.evolution = evolution;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketSelectEvolution() {}

    public PacketSelectEvolution(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.evolution = buf.m_130136_(256);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130072_(this.evolution, 256);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        // Locale.ROOT keeps the lookup key independent of the server locale; "Greymon" becomes
        // "greymon".
        String evo = this.evolution.toLowerCase(Locale.ROOT);
        JsonObject data = FieldGuideDatabase.getData(evo);
        // All must pass: own Digimon, a field guide entry with "form", more than zero empty slots,
        // the name among the unlocked forms, and web.hasNotUnlocked true.
        if (digi == null || data == null || !data.has("form") || digi.digivolutions.getEmptySlots() <= 0
                || !digi.digivolutions.getUnlockedForms().m_128441_(evo) || !digi.web.hasNotUnlocked(evo)) return;
        // Enum valueOf throws if the upper-cased form text matches no FormTypes constant.
        digi.web.addEvolution(evo, Form.FormTypes.valueOf(data.get("form").getAsString().toUpperCase(Locale.ROOT)));
        digi.digivolutions.setEmptySlots(digi.digivolutions.getEmptySlots() - 1);
        PacketSyncEvolutions.sendUpdate(digi);
    }
}
