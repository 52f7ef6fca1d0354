// Stand-in for Forge's RecipeWrapper: holds only what the mod calls.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

// The handler's slots seen as a Container.
public class RecipeWrapper implements Container {
    protected final ItemStackHandler inv;

    public RecipeWrapper(ItemStackHandler inv) {
        this.inv = inv;
    }

    @Override
    public int m_6643_() {
        return inv.getSlots();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return inv.getStackInSlot(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        inv.setStackInSlot(slot, stack);
    }

    @Override
    public void m_6596_() {
    }
}
