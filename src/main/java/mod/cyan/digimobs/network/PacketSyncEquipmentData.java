/*
 * Serialises the equipment table, item id to EquipmentEntry, so a client can swap its copy in
 * through EquipmentDatabase.replaceClientData. Each entry goes out as item id, file id, slot name
 * and a count-prefixed stats map, and decode rebuilds the same map in that order.
 */
package mod.cyan.digimobs.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase.EquipmentEntry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * The equipment stats by item, for the client's copy.
 */
public class PacketSyncEquipmentData {
    private final Map<ResourceLocation, EquipmentEntry> entries;

    private PacketSyncEquipmentData(Map<ResourceLocation, EquipmentEntry> entries) {
        this.entries = entries;
    }

    public static PacketSyncEquipmentData of(Map<ResourceLocation, EquipmentEntry> entries) {
        return new PacketSyncEquipmentData(entries);
    }

    public static void encode(PacketSyncEquipmentData msg, FriendlyByteBuf buf) {
        // The count comes first so decode knows how many entries follow; an empty map writes just
        // 0.
        buf.writeInt(msg.entries.size());
        msg.entries.forEach((item, entry) -> {
            buf.m_130072_(item.toString(), 256);
            buf.m_130072_(entry.fileId().toString(), 256);
            buf.m_130072_(entry.slot(), 256);
            buf.writeInt(entry.stats().size());
            entry.stats().forEach((stat, value) -> {
                buf.m_130072_(stat, 256);
                buf.writeDouble(value);
            });
        });
    }

    public static PacketSyncEquipmentData decode(FriendlyByteBuf buf) {
        Map<ResourceLocation, EquipmentEntry> entries = new HashMap<>();
        // Counts down from the written size; a count of 0 or less skips the loop and yields an
        // empty map.
        for (int i = buf.readInt(); i > 0; i--) {
            ResourceLocation item = ResourceLocation.parse(buf.m_130136_(256));
            ResourceLocation fileId = ResourceLocation.parse(buf.m_130136_(256));
            String slot = buf.m_130136_(256);
            Map<String, Double> stats = new HashMap<>();
            for (int j = buf.readInt(); j > 0; j--) {
                // Arguments are evaluated left to right, so the stat name is read before its
                // double, as encode wrote them.
                stats.put(buf.m_130136_(256), buf.readDouble());
            }
            // The item id read first is also passed into the entry, so the map key and the entry's
            // item agree.
            entries.put(item, new EquipmentEntry(fileId, item, slot, stats));
        }
        return new PacketSyncEquipmentData(entries);
    }

    public static void handle(PacketSyncEquipmentData msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> EquipmentDatabase.replaceClientData(msg.entries));
        ctx.get().setPacketHandled(true);
    }
}
