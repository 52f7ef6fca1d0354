// Stand-in for Minecraft's InventoryMenu: holds only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// The player's own menu: the 36 main inventory slots where the inventory screen shows them (hotbar at the bottom).
public class InventoryMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 66 + i / 9 * 18));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * Moves nothing here; Minecraft moves the clicked stack.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
