package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.block.digifarm.DigiFarmTile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * The owner has used the board's area (its V-Pet storage): the board reloads its residents.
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
        ctx.get().enqueueWork(() -> {
            DigiFarmTile tile = ownFarm(ctx.get().getSender(), msg.farmPos);
            if (tile != null) tile.requestRefresh();
        });
        ctx.get().setPacketHandled(true);
    }

    /** The board at pos if the sender owns it, else null. */
    static DigiFarmTile ownFarm(ServerPlayer sp, BlockPos pos) {
        if (sp == null || !(sp.m_9236_().m_7702_(pos) instanceof DigiFarmTile tile)) return null;
        return tile.getOwner() == null || tile.getOwner().equals(sp.m_20148_()) ? tile : null;
    }
}
