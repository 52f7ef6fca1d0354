/*
 * Unlike the Packet subclasses, this message uses the channel's encode, decode and handle
 * functions, and the board position is its only data. On the server, the handler runs queued work
 * that checks the sender owns the board and that the board's selected area exists in the player's
 * Digifarm data. It then opens a DigiFarmContainer titled after that area. ownFarm is reused by
 * the other Digifarm packets for the same ownership check.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.block.digifarm.DigiFarmTile;
import mod.cyan.digimobs.client.gui.digifarm.DigiFarmContainer;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * The owner opens the area the board shows: its six V-Pet slots, with the player's inventory.
 */
public class PacketDigiFarmOpenArea {
    private final BlockPos farmPos;

    public PacketDigiFarmOpenArea(BlockPos farmPos) {
        this.farmPos = farmPos;
    }

    public static void encode(PacketDigiFarmOpenArea msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.farmPos);
    }

    public static PacketDigiFarmOpenArea decode(FriendlyByteBuf buf) {
        return new PacketDigiFarmOpenArea(buf.m_130135_());
    }

    public static void handle(PacketDigiFarmOpenArea msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the world access to the main thread. The packet is marked handled
        // straight away, before that work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            DigiFarmTile tile = ownFarm(sp, msg.farmPos);
            // A locked area has no storage to open.
            if (tile == null || DigimobsPlayerDataAccess.get(sp).getDigiFarm().getArea(tile.getArea()) == null) return;
            // The position is written into the opening data so the client builds its container for
            // the same board. The title key is digimobs.digifarm. followed by the area name in
            // lower case.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((window, inventory, p) -> new DigiFarmContainer(window, inventory, msg.farmPos),
                    TComponent.translatable("digimobs.digifarm." + tile.getArea().name().toLowerCase())), buf -> buf.m_130064_(msg.farmPos));
        });
        ctx.get().setPacketHandled(true);
    }

    /** The board at pos if the sender owns it, else null. */
    static DigiFarmTile ownFarm(ServerPlayer sp, BlockPos pos) {
        // A null sender, or a position with no board on it, gives null.
        if (sp == null || !(sp.m_9236_().m_7702_(pos) instanceof DigiFarmTile tile)) return null;
        // A board with no owner is accepted for any sender.
        return tile.getOwner() == null || tile.getOwner().equals(sp.m_20148_()) ? tile : null;
    }
}
