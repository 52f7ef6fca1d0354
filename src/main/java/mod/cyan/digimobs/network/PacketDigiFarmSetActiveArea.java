/*
 * Passes an on or off flag to a board the sender owns, using the same ownership check as opening
 * an area.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.block.digifarm.DigiFarmTile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The owner turns the board's area on or off; off stops the board and removes its residents.
 */
public class PacketDigiFarmSetActiveArea {
    private final BlockPos farmPos;
    private final boolean active;

    public PacketDigiFarmSetActiveArea(BlockPos farmPos, boolean active) {
        this.farmPos = farmPos;
        this.active = active;
    }

    public static void encode(PacketDigiFarmSetActiveArea msg, FriendlyByteBuf buf) {
        // Position first, then the flag. decode reads them in this same order.
        buf.m_130064_(msg.farmPos);
        buf.writeBoolean(msg.active);
    }

    public static PacketDigiFarmSetActiveArea decode(FriendlyByteBuf buf) {
        return new PacketDigiFarmSetActiveArea(buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(PacketDigiFarmSetActiveArea msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DigiFarmTile tile = PacketDigiFarmOpenArea.ownFarm(ctx.get().getSender(), msg.farmPos);
            // If the board is not the sender's, or is gone from that position, the message is
            // dropped without any reply.
            if (tile != null) tile.setDisplayAreaSet(msg.active);
        });
        ctx.get().setPacketHandled(true);
    }
}
