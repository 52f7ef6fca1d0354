/*
 * Carries the dot-mode flag to a client, where the handler assigns it to the static
 * Rules.clientDotMode on the main thread.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.util.Rules;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The world rules the client reads (dot mode) for its copy of Rules.
 */
public class PacketSyncDigimobsRules {
    private final boolean dotMode;

    public PacketSyncDigimobsRules(boolean dotMode) {
        this.dotMode = dotMode;
    }

    public static void encode(PacketSyncDigimobsRules msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.dotMode);
    }

    public static PacketSyncDigimobsRules decode(FriendlyByteBuf buf) {
        return new PacketSyncDigimobsRules(buf.readBoolean());
    }

    public static void handle(PacketSyncDigimobsRules msg, Supplier<NetworkEvent.Context> ctx) {
        // No Dist check is used here: the task only assigns a static field of Rules.
        ctx.get().enqueueWork(() -> Rules.clientDotMode = msg.dotMode);
        ctx.get().setPacketHandled(true);
    }
}
