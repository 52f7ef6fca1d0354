// Stand-in for Forge's NetworkHooks: holds only what the mod calls.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    // Host/client side: opens the screen of a menu the server created (menu, title, the extra data written for it).
    public static ScreenOpener screenOpener;
    private static int windowId;

    public interface ScreenOpener {
        void open(AbstractContainerMenu menu, Component title, FriendlyByteBuf extraData);
    }

    // One process: the client sees the server's entities, so no spawn packet is built.
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        windowId = windowId % 100 + 1;
        // Forge also closes the player's open menu and makes this one its containerMenu; here
        // neither happens.
        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        if (screenOpener != null) screenOpener.open(menu, provider.m_5446_(), extraData);
    }
}
