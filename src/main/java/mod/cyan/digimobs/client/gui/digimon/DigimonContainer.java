/*
 * Builds the container menu for a digimon's inventory screen and handles shift-click transfers
 * between the digimon's slots and the player's inventory. The client constructor reads the entity
 * id from the network buffer, and the server factory takes it directly. Both then resolve the
 * entity in the player's level and bind to its inventory. Slots are added only when the digimon
 * passes both checks against the opening player. Menu indices run 0–10 for the digimon, 11–37 for
 * the main inventory and 38–46 for the hotbar. Shift-click routing depends on that order.
 */
package mod.cyan.digimobs.client.gui.digimon;

import javax.annotation.Nonnull;

import mod.cyan.digimobs.client.gui.slots.SlotAccessory;
import mod.cyan.digimobs.client.gui.slots.SlotArmor;
import mod.cyan.digimobs.client.gui.slots.SlotWeapon;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DigimonContainer extends AbstractContainerMenu {

    // Slots 0 - 10 are the digimon's equipment and bag slots, followed by the
    // player inventory slots and then the hotbar slots.
    private static final int HOTBAR_SLOT_COUNT = 9;
    private static final int PLAYER_INVENTORY_ROW_COUNT = 3;
    private static final int PLAYER_INVENTORY_COLUMN_COUNT = 9;
    private static final int PLAYER_INVENTORY_SLOT_COUNT = PLAYER_INVENTORY_COLUMN_COUNT * PLAYER_INVENTORY_ROW_COUNT;
    /**
     * 27 inventory slots plus 9 hotbar slots gives 36 player slots.
     */
    private static final int VANILLA_SLOT_COUNT = HOTBAR_SLOT_COUNT + PLAYER_INVENTORY_SLOT_COUNT;
    private static final int VANILLA_FIRST_SLOT_INDEX = 0;
    private static final int BAG_INVENTORY_FIRST_SLOT_INDEX = VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT;
    private static final int MAX_EXPECTED_BAG_SLOT_COUNT = 16;

    public static final int BAG_INVENTORY_YPOS = 26;
    public DigimonEntity digimon;
    private final SimpleContainer digimonContainer;
    public static final int PLAYER_INVENTORY_YPOS = 84;

    public static DigimonContainer createContainerServerSide(int windowID, Inventory playerInventory, int entityId) {
        return new DigimonContainer(windowID, playerInventory, entityId);
    }

    /**
     * Client-side constructor: the opener must write the entity id as a single int, because that
     * is the only value read here.
     */
    public DigimonContainer(int id, Inventory playerInv, FriendlyByteBuf buffer) {
    	this(id, playerInv, buffer.readInt());
	}

	private DigimonContainer(int windowId, Inventory playerInv, int entityId) {
        super(ModMenus.DIGIINV.get(), windowId);
        // The id is looked up in the player's own level and cast without a check, so it must name
        // a DigimonEntity.
        digimon = (DigimonEntity) playerInv.f_35978_.m_9236_().m_6815_(entityId);
        digimonContainer = digimon.inventory;
    	// A player who fails either check gets a menu with no slots at all.
    	if(digimon.m_21824_() && digimon.m_21830_(playerInv.f_35978_)) {
    		// Inventory indices 0–2 are equipment slots that also receive the digimon. Indices
    		// 3–10 follow as two rows of four, 18 px apart.
    		this.m_38897_(new SlotWeapon(digimonContainer, 0, 190, 151, digimon));
			this.m_38897_(new SlotArmor(digimonContainer, 1, 208, 151, digimon));
			this.m_38897_(new SlotAccessory(digimonContainer, 2, 226, 151, digimon));
			
			this.m_38897_(new Slot(digimonContainer, 3, 181, 169));
	        this.m_38897_(new Slot(digimonContainer, 4, 199, 169));
	        this.m_38897_(new Slot(digimonContainer, 5, 217, 169));
	        this.m_38897_(new Slot(digimonContainer, 6, 235, 169));
	        this.m_38897_(new Slot(digimonContainer, 7, 181, 187));
	        this.m_38897_(new Slot(digimonContainer, 8, 199, 187));
	        this.m_38897_(new Slot(digimonContainer, 9, 217, 187));
	        this.m_38897_(new Slot(digimonContainer, 10, 235, 187));
	        
	        final int xPos = 9;
	        final int yPos = 157;
	
	        for (int y = 0; y < PLAYER_INVENTORY_ROW_COUNT; ++y) {
	            for (int x = 0; x < PLAYER_INVENTORY_COLUMN_COUNT; ++x) {
	                // Rows map to inventory indices 9–35. For example, row 1, column 2 is index 2
	                // + 9 + 9 = 20, drawn at (9 + 36, 157 + 18) = (45, 175).
	                this.m_38897_(new Slot(playerInv, x + y * PLAYER_INVENTORY_COLUMN_COUNT + HOTBAR_SLOT_COUNT, xPos + x * 18, yPos + y * 18));
	            }
	        }
	
	        for (int x = 0; x < HOTBAR_SLOT_COUNT; ++x) {
	            // The hotbar uses inventory indices 0–8, placed 58 px below the first row (y =
	            // 215). That leaves a gap below the third row at y = 193.
	            this.m_38897_(new Slot(playerInv, x, xPos + x * 18, yPos + 58));
	        }
    	}
    }

    @Override
    public boolean m_6875_(@Nonnull Player player) {
        // The menu stays open only while the digimon passes m_6084_ and the value from m_20280_ is
        // at most 64 squared (4096).
        return digimon.m_6084_() && digimon.m_20280_(player) <= 64.0D * 64.0D;
    }

    /**
     * Shift-click handler. It returns a copy of the stack as it was before the move, or an empty
     * stack when nothing could be merged.
     */
    @Nonnull
    @Override
    public ItemStack m_7648_(Player player, int sourceSlotIndex)	{
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(sourceSlotIndex);
        if (slot != null && slot.m_6657_()) {
            ItemStack sourceStack = slot.m_7993_();
            itemstack = sourceStack.m_41777_();

            // Number of digimon slots; shift-clicking moves stacks between these and the player inventory
            final int slotCount = 11;

            // Source index 4 (a bag slot) merges into indices 11 through the slot list's size.
            // Source index 20 (a player slot) merges back into 0–10.
            if (sourceSlotIndex < slotCount) {
                if (!this.m_38903_(sourceStack, slotCount, this.f_38839_.size(), false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(sourceStack, VANILLA_FIRST_SLOT_INDEX, slotCount, false)) {
                return ItemStack.f_41583_;
            }

            // A fully moved stack leaves the slot emptied. A partly moved stack keeps the
            // remainder, and the slot is marked changed.
            if (sourceStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return itemstack;
    }

    private static final Logger LOGGER = LogManager.getLogger();
    
    @Override
    public void m_38946_() {
      super.m_38946_();
    }
}
