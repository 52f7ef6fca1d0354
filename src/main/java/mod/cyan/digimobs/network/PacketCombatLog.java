/*
 * Carries one line of combat text and a side flag from the server to one player. On the client it
 * adds that line to the combat log overlay, white for the tamed side and red for the enemy side.
 * Server code sends through `send` or its two wrappers, which drop the message when the player is
 * null or the text is null or blank. `ownerPlayer` turns a Digimon into its owning server player,
 * or null.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.client.gui.overlay.DigimonCombatLog;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketCombatLog {

    public enum LogSide {
        TAMED, ENEMY
    }

    private final String text;
    private final LogSide side;

    public PacketCombatLog(String text, LogSide side) {
        this.text = text;
        this.side = side;
    }

    public static void encode(PacketCombatLog packet, FriendlyByteBuf buffer) {
        // The text is written with a cap of 128, and decode reads it back with the same cap, so
        // the two limits must stay equal.
        buffer.m_130072_(packet.text, 128);
        buffer.m_130068_(packet.side);
    }

    public static PacketCombatLog decode(FriendlyByteBuf buffer) {
        // Fields are read in the order encode wrote them: first the text, then the enum.
        return new PacketCombatLog(buffer.m_130136_(128), buffer.m_130066_(LogSide.class));
    }

    public static void handle(PacketCombatLog packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // DistExecutor runs the inner lambda only on the client distribution, so a dedicated
        // server never touches the overlay class.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // TAMED is drawn in 0xFFFFFF and any other side in 0xFF5555.
            DigimonCombatLog.add(packet.text, packet.side == LogSide.TAMED ? 0xFFFFFF : 0xFF5555);
        }));
        ctx.setPacketHandled(true);
    }

    public static void send(ServerPlayer player, String text, LogSide side) {
        if (player == null || text == null || text.isBlank()) return;
        NewDigimonNetwork.sendToPlayer(player, new PacketCombatLog(text, side));
    }

    public static ServerPlayer ownerPlayer(DigimonEntity digi) {
        // Returns null when digi is null or when its owner is not a ServerPlayer, for example a
        // client-side entity.
        return digi != null && digi.m_269323_() instanceof ServerPlayer player ? player : null;
    }

    public static void sendTamedLog(ServerPlayer player, String text) {
        send(player, text, LogSide.TAMED);
    }

    public static void sendEnemyLog(ServerPlayer player, String text) {
        send(player, text, LogSide.ENEMY);
    }
}
