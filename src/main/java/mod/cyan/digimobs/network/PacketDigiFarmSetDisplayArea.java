/*
 * Carries a client's request to switch which area a DigiFarm board displays. The area travels as
 * its enum ordinal in one byte and the farm as a block position. On the main thread, the server
 * applies the switch only when the sender exists, is in a server level, and is within range of the
 * board. The block entity at that position must also be a DigiFarmTile, and the sender's UUID must
 * equal the tile's owner. Any failed check returns silently.
 */
package mod.cyan.digimobs.network;

import java.util.function.Supplier;

import mod.cyan.digimobs.block.digifarm.DigiFarmAreas;
import mod.cyan.digimobs.block.digifarm.DigiFarmTile;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class PacketDigiFarmSetDisplayArea {

    private final DigiFarmAreas area;
    private final BlockPos farmPos;

    public PacketDigiFarmSetDisplayArea(DigiFarmAreas area, BlockPos farmPos) {
        this.area = area;
        this.farmPos = farmPos;
    }

    public static void encode(PacketDigiFarmSetDisplayArea msg, FriendlyByteBuf buf) {
        // Sending the ordinal means both sides must list DigiFarmAreas in the same order.
        buf.writeByte(msg.area.ordinal());
        buf.m_130064_(msg.farmPos);
    }

    public static PacketDigiFarmSetDisplayArea decode(FriendlyByteBuf buf) {
        // A byte outside the range of values() throws here, during decoding, before the handler
        // runs.
        DigiFarmAreas area = DigiFarmAreas.values()[buf.readByte()];
        BlockPos pos = buf.m_130135_();
        return new PacketDigiFarmSetDisplayArea(area, pos);
    }

    public static void handle(PacketDigiFarmSetDisplayArea msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp == null) return;

            Level level = sp.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            // Distance is measured to the block's centre (+0.5 on each axis), and the returned
            // value is compared against 64.0.
            if (sp.m_20275_(msg.farmPos.m_123341_() + 0.5D, msg.farmPos.m_123342_() + 0.5D, msg.farmPos.m_123343_() + 0.5D) > 64.0D)
                return; // too far from the board

            BlockEntity blockEntity = serverLevel.m_7702_(msg.farmPos);
            if (!(blockEntity instanceof DigiFarmTile tile)) return;

            if (!sp.m_20148_().equals(tile.getOwner()))
                return; // not the owner

            DigimobsPlayerData pd = DigimobsPlayerDataAccess.get(sp);
            // Player data is loaded only after every check passes; the tile itself performs the
            // switch.
            tile.switchDisplayArea(serverLevel, sp, pd, msg.area);
        });
        // Marks the packet handled at once, while the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
