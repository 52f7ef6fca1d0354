/*
 * The client names an inventory slot. The server sends a copy of the filled V-Pet in that slot to
 * the bank of the player's level, then empties the slot.
 */
package mod.cyan.digimobs.network;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digibank.BankInventory;
import mod.cyan.digimobs.block.digibank.VpetManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Moves the filled V-Pet in one of the player's inventory slots into the Digi bank.
 */
public class PacketDigiBank extends Packet {
    int slot;

    public static void sendPacket(int slot) {
        PacketDigiBank packet = new PacketDigiBank();
        packet.slot = slot;
        Digimobs.packets.sendToServer(packet);
    }

    public PacketDigiBank() {}

    public PacketDigiBank(FriendlyByteBuf buf) {
        this.slot = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.slot);
    }

    @Override
    public void handleServer(ServerPlayer player) {
        ItemStack stack = player.m_150109_().m_8020_(this.slot);
        // Empty V-Pets and any other items stay where they are.
        if (!VpetManager.isFilled(stack)) return;
        // A copy goes to the bank and the slot is set to the empty stack straight after, so the
        // V-Pet does not stay in both places.
        BankInventory.addVPetToBank(stack.m_41777_(), player.m_9236_());
        player.m_150109_().m_6836_(this.slot, ItemStack.f_41583_);
    }
}
