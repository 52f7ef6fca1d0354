// Stand-in for Minecraft's AbstractContainerMenu: holds only what the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> type;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
    }

    public MenuType<?> m_6772_() {
        return type;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public abstract boolean m_6875_(Player player);

    // shift-click of a slot
    public abstract ItemStack m_7648_(Player player, int index);

    // the menu lives in the same process as its screen: nothing to send
    public void m_38946_() {
    }

    // the menu is closed
    public void m_6877_(Player player) {
    }

    // merges the stack into slots [start, end) (tops up equal stacks first), shrinking it; true if any moved
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot s = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = s.m_7993_();
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    // Only the item's own maximum caps a merge; Minecraft also caps it by the
                    // slot's limit.
                    int n = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                    in.m_41769_(n);
                    stack.m_41774_(n);
                    s.m_6654_();
                } else if (pass == 1 && in.m_41619_() && s.m_5857_(stack)) {
                    int n = Math.min(stack.m_41613_(), stack.m_41741_());
                    ItemStack put = stack.m_41777_();
                    put.m_41764_(n);
                    stack.m_41774_(n);
                    s.m_5852_(put);
                }
            }
        }
        return stack.m_41613_() != before;
    }
}
