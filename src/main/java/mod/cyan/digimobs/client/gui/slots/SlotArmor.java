/*
 * A slot bound to one DigimonEntity that accepts only armor, either DigimobsArmor or any
 * ArmorItem. It accepts it only once the entity's level meets the level EquipmentDatabase holds
 * for that stack; every player passes the player check.
 */
package mod.cyan.digimobs.client.gui.slots;

import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.item.DigimobsArmor;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class SlotArmor extends Slot {
    private final DigimonEntity digimon;
    public SlotArmor(Container container, int slot, int x, int y, DigimonEntity entity) {
        super(container, slot, x,y);
        this.digimon = entity;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // Non-armor is refused before the database lookup or the entity's stats are touched.
        if (!isArmor(stack)) return false;
        return meetsLevelRequirement(stack);
    }

    private boolean isArmor(ItemStack stack) {
        return stack.m_41720_() instanceof DigimobsArmor || stack.m_41720_() instanceof ArmorItem;
    }

    private boolean meetsLevelRequirement(ItemStack stack) {
        int requiredLevel = EquipmentDatabase.getInt(stack,"level");
        // A requirement of 0 or below always passes; with 5 required, an entity at level 4 is
        // refused.
        return requiredLevel <= 0 || digimon.stats.getLevel() >= requiredLevel;
    }
    @Override
    public boolean m_8010_(Player player) {
        return true;
    }
}
