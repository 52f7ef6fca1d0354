/*
 * A slot tied to one DigimonEntity that takes DigimobsWeapons or any vanilla sword, axe, pickaxe,
 * shovel or hoe item. It takes them only when the entity's level meets the level EquipmentDatabase
 * gives the stack; the player check always returns true.
 */
package mod.cyan.digimobs.client.gui.slots;

import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.item.DigimobsWeapons;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;

public class SlotWeapon extends Slot {
    private final DigimonEntity digimon;
    public SlotWeapon(Container container, int slot, int x, int y, DigimonEntity entity) {
        super(container, slot, x,y);
        this.digimon = entity;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // The type test runs first, so the entity's stats are read only for stacks that pass it.
        if (!isWeapon(stack)) return false;
        return meetsLevelRequirement(stack);
    }

    private boolean isWeapon(ItemStack stack) {
        // Each test is instanceof, so subclasses of the listed item classes pass too.
        return stack.m_41720_() instanceof DigimobsWeapons || stack.m_41720_() instanceof SwordItem|| stack.m_41720_() instanceof AxeItem|| stack.m_41720_() instanceof PickaxeItem|| stack.m_41720_() instanceof ShovelItem|| stack.m_41720_() instanceof HoeItem;
    }

    private boolean meetsLevelRequirement(ItemStack stack) {
        int requiredLevel = EquipmentDatabase.getInt(stack,"level");
        // A requirement of 0 or less means none; a requirement of 20 passes at level 20 and fails
        // at 19.
        return requiredLevel <= 0 || digimon.stats.getLevel() >= requiredLevel;
    }
    @Override
    public boolean m_8010_(Player player) {
        return true;
    }
}
