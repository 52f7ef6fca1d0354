// Stand-in for Minecraft's Inventory: holds only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

// Slots 0-35 main (0-8 hotbar), 36-39 armour, 40 off hand.
public class Inventory implements net.minecraft.world.Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> all = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    // tops up equal stacks, then takes a free slot; true once the whole stack is in
    public boolean m_36054_(ItemStack stack) {
        // An empty stack gives true here but false in Minecraft, which also tops up the selected
        // and off-hand stacks before the rest.
        for (ItemStack s : f_35974_) {
            if (stack.m_41619_()) break;
            if (s.m_41619_() || !ItemStack.m_150942_(s, stack)) continue;
            int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
            s.m_41769_(n);
            stack.m_41774_(n);
        }
        int free = m_36062_();
        if (!stack.m_41619_() && free >= 0) {
            f_35974_.set(free, stack.m_41777_());
            stack.m_41764_(0);
        }
        return stack.m_41619_();
    }

    public void m_36057_(ItemStack stack) {
        for (NonNullList<ItemStack> l : all)
            for (int i = 0; i < l.size(); i++) if (l.get(i) == stack) l.set(i, ItemStack.f_41583_);
    }

    public void m_36068_() {
        for (NonNullList<ItemStack> l : all)
            for (int i = 0; i < l.size(); i++)
                if (!l.get(i).m_41619_()) l.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, l == f_35974_ && i == f_35977_);
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public ItemStack m_8020_(int i) {
        return i < 36 ? f_35974_.get(i) : i < 40 ? f_35975_.get(i - 36) : f_35976_.get(0);
    }

    @Override
    public void m_6836_(int i, ItemStack s) {
        if (i < 36) f_35974_.set(i, s);
        else if (i < 40) f_35975_.set(i - 36, s);
        else f_35976_.set(0, s);
    }

    /**
     * Minecraft counts changes here; this stub does nothing.
     */
    @Override
    public void m_6596_() {
    }

    /**
     * Minecraft saves armour as slots 100-103 and the off hand as 150; here they keep 36-40.
     */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag c = new CompoundTag();
            c.m_128344_("Slot", (byte) i);
            list.add(m_8020_(i).m_41739_(c));
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) m_6836_(list.m_128728_(i).m_128445_("Slot") & 255, ItemStack.m_41712_(list.m_128728_(i)));
    }
}
