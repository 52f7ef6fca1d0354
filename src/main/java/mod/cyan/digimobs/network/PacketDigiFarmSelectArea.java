/*
 * Sets which area a board owned by the sender shows, then asks the board to refresh.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.block.digifarm.DigiFarmAreas;
import mod.cyan.digimobs.block.digifarm.DigiFarmTile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The owner picks which area's V-Pets the board shows; its residents are rebuilt from that area.
 */
public class PacketDigiFarmSelectArea {
    private final DigiFarmAreas area;
    private final BlockPos farmPos;

    public PacketDigiFarmSelectArea(DigiFarmAreas area, BlockPos farmPos) {
        this.area = area;
        this.farmPos = farmPos;
    }

    public static void encode(PacketDigiFarmSelectArea msg, FriendlyByteBuf buf) {
        // The area is sent as a single byte holding its ordinal, so both sides must share the same
        // enum order.
        buf.writeByte(msg.area.ordinal());
        buf.m_130064_(msg.farmPos);
    }

    public static PacketDigiFarmSelectArea decode(FriendlyByteBuf buf) {
        // A byte outside the enum's range throws here while decoding.
        return new PacketDigiFarmSelectArea(DigiFarmAreas.values()[buf.readByte()], buf.m_130135_());
    }

    public static void handle(PacketDigiFarmSelectArea msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DigiFarmTile tile = PacketDigiFarmOpenArea.ownFarm(ctx.get().getSender(), msg.farmPos);
            if (tile == null) return;
            // The area is set before the refresh so that the rebuild reads the new area.
            tile.setArea(msg.area);
            tile.requestRefresh();
        });
        ctx.get().setPacketHandled(true);
    }
}
