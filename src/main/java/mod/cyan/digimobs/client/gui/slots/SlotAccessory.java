/*
 * A container slot tied to one DigimonEntity. Its stack check accepts DigimentalBlock and
 * SpiritBlock items outright, and accepts DigimobsAccessory items only when the entity's level
 * reaches the level stored for that stack. Its player check passes everyone.
 */
package mod.cyan.digimobs.client.gui.slots;

import mod.cyan.digimobs.block.digimental.DigimentalBlock;
import mod.cyan.digimobs.block.spirit.SpiritBlock;
import mod.cyan.digimobs.datagen.database.EquipmentDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.item.DigimobsAccessory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class SlotAccessory extends Slot {
    private final DigimonEntity digimon;
    public SlotAccessory(Container container, int slot, int x, int y, DigimonEntity entity) {
        super(container, slot, x, y);
        this.digimon = entity;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // m_49814_ maps a stack's item to its block, so these two block kinds skip the level check
        // entirely.
        if(Block.m_49814_(stack.m_41720_()) instanceof DigimentalBlock) return true;
        if(Block.m_49814_(stack.m_41720_()) instanceof SpiritBlock) return true;
        if(stack.m_41720_() instanceof DigimobsAccessory) return meetsLevelRequirement(stack);
        return false;
    }

    private boolean meetsLevelRequirement(ItemStack stack) {
        int requiredLevel = EquipmentDatabase.getInt(stack,"level");
        // A required level of 0 or less means no requirement; otherwise a requirement of 10 fails
        // at level 9 and passes at level 10.
        return requiredLevel <= 0 || digimon.stats.getLevel() >= requiredLevel;
    }
    @Override
    public boolean m_8010_(Player player) {
        return true;
    }
}
