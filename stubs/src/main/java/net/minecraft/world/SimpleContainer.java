// Stand-in for Minecraft's SimpleContainer: holds only what the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

// Fixed slots; every change is reported to the listeners.
public class SimpleContainer implements net.minecraft.world.Container {
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public void m_19164_(ContainerListener l) {
        listeners.add(l);
    }

    public void m_19181_(ContainerListener l) {
        listeners.remove(l);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Stacks are not cut to the container's maximum stack size here, unlike Minecraft, which
        // trims larger ones.
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public void m_6596_() {
        for (ContainerListener l : new ArrayList<>(listeners)) l.m_5757_(this);
    }
}
