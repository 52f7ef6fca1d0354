/*
 * The client names an inventory slot, and the server releases the Digimon stored in the V-Pet
 * there. The server looks at the slot again itself and acts only when it holds a filled VPetItem.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digibank.VpetManager;
import mod.cyan.digimobs.item.VPetItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Brings the Digimon stored in the V-Pet of one of the player's inventory slots back into the world.
 */
public class PacketCreateDigimon extends Packet {
    int slot;

    /**
     * Runs on the client. The slot index is sent as a plain int, unchecked.
     */
    public static void sendPacket(int slot) {
        PacketCreateDigimon packet = new PacketCreateDigimon();
        packet.slot = slot;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketCreateDigimon() {}

    public PacketCreateDigimon(FriendlyByteBuf buf) {
        this.slot = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.slot);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        // The stack is read again on the server, so if the slot changed after the packet was sent,
        // it is judged by what it holds now.
        ItemStack stack = player.m_150109_().m_8020_(this.slot);
        if (stack.m_41720_() instanceof VPetItem vpet && VpetManager.isFilled(stack)) vpet.releaseDigimon(player, stack);
    }
}
