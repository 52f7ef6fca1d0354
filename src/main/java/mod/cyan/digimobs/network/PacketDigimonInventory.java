/*
 * The client sends a mode and an entity id. The server looks the Digimon up in the sender's level
 * without checking who owns it. Mode 1 pushes its current stats back out. Every other mode opens
 * the Digimon menu, and a vendor NPC is restocked before the container is built, so the menu shows
 * the new stock.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.client.gui.digimon.DigimonContainer;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.entities.npc.VendorRestock;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkHooks;

/**
 * Mode 0 opens a Digimon's menu (a vendor NPC's shop: its stock, restocked first); mode 1 sends the
 * Digimon's data again so the next tab shows it current.
 */
public class PacketDigimonInventory extends Packet {
    int mode;
    int entityId;

    public static void sendPacket(int mode, int id) {
        PacketDigimonInventory packet = new PacketDigimonInventory();
        packet.mode = mode;
        packet.entityId = id;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketDigimonInventory() {}

    public PacketDigimonInventory(FriendlyByteBuf buf) {
        this.mode = buf.readInt();
        this.entityId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.mode);
        buf.writeInt(this.entityId);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        // Unlike the owner-only packets, this accepts any DigimonEntity in the sender's level.
        if (!(player.m_9236_().m_6815_(this.entityId) instanceof DigimonEntity digi)) return;
        if (this.mode == 1) {
            digi.stats.updateDigimon();
            return;
        }
        if (digi instanceof DigimonNPCEntity npc) VendorRestock.tryRestock(npc);
        // The entity id is written into the opening data, as the DIGIINV menu factory expects, so
        // the client container finds the same Digimon.
        NetworkHooks.openScreen(player, new SimpleMenuProvider((window, inventory, p) ->
                DigimonContainer.createContainerServerSide(window, inventory, this.entityId), digi.m_5446_()),
                buf -> buf.writeInt(this.entityId));
    }
}
