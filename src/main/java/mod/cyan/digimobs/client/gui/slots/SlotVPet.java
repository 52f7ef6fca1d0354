/*
 * A slot whose stack check accepts only VPetItem items and whose player check lets every player
 * through, plus a static instance-test helper.
 */
package mod.cyan.digimobs.client.gui.slots;

import mod.cyan.digimobs.item.VPetItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotVPet extends Slot {
    public SlotVPet(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        if(stack.m_41720_() instanceof VPetItem) return true;
        return false;
    }
    @Override
    public boolean m_8010_(Player player) {
        return true;
    }

    public static boolean implementsInterface(Object obj, Class in){
        // Class.isInstance also matches subclasses and implementing classes, and gives false when
        // obj is null.
        return in.isInstance(obj);
    }
}
