package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Digivolves the owner's Digimon. The type picks the kind: "jogress" with a partner nearby,
 * "armor"/"spirit" from the item in its slot 2, anything else into the given evolution, each
 * needing the given level and age.
 */
public class PacketEvolution extends Packet {
    /** Blocks around the Digimon searched for its jogress partner. */
    private static final int JOGRESS_RADIUS = 8;
    int entityId;
    String evolution;
    int level;
    int age;
    String type;

    public static void sendPacket(int id, String evolution, int level, int age, String type) {
        PacketEvolution packet = new PacketEvolution();
        packet.entityId = id;
        packet.evolution = evolution;
        packet.level = level;
        packet.age = age;
        packet.type = type;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketEvolution() {}

    public PacketEvolution(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // Read order mirrors write: id, evolution, level, age, type.
        this.evolution = buf.m_130136_(256);
        this.level = buf.readInt();
        this.age = buf.readInt();
        this.type = buf.m_130136_(256);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130072_(this.evolution, 256);
        buf.writeInt(this.level);
        buf.writeInt(this.age);
        buf.m_130072_(this.type, 256);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimonEntity digi = ownDigimon(player, this.entityId);
        if (digi == null || !digi.canDigivolve()) return;
        // The cast holds because this handler runs only on the server.
        ServerLevel world = (ServerLevel) digi.m_9236_();
        // Jogress ignores the evolution, level and age fields. Its partner is searched for within
        // JOGRESS_RADIUS blocks.
        if (this.type.equals("jogress")) {
            digi.digivolutions.jogressNew(world, JOGRESS_RADIUS, this.type);
            return;
        }
        // Armor and spirit ignore the client's evolution name and take the name from the Digimon
        // itself.
        String evo = switch (this.type) {
            case "armor" -> digi.digivolutions.getArmorDigimon();
            case "spirit" -> digi.digivolutions.getSpiritDigimon();
            default -> this.evolution;
        };
        // An empty name, e.g. no fitting item in slot 2, does nothing.
        if (!evo.isEmpty()) digi.digivolutions.evolveNew(world, evo, this.age, this.level, this.type);
    }
}
