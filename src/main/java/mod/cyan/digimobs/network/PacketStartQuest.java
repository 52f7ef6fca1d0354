/*
 * Sends a quest id to the server, which starts that quest for the sender through
 * DigimobsPlayerData.startQuest.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Starts a quest the player has neither active nor completed.
 */
public class PacketStartQuest extends Packet {
    String questId;

    public static void sendPacket(String questId) {
        PacketStartQuest packet = new PacketStartQuest();
        packet.questId = questId;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketStartQuest() {}

    public PacketStartQuest(FriendlyByteBuf buf) {
        // Read with the same 256 argument that write uses; both must match.
        this.questId = buf.m_130136_(256);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130072_(this.questId, 256);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
        // startQuest repeats this same check itself, so an id that is already active or completed
        // is ignored either way.
        if (!data.hasActiveQuest(this.questId) && !data.hasCompletedQuest(this.questId)) data.startQuest(player, this.questId);
    }
}
