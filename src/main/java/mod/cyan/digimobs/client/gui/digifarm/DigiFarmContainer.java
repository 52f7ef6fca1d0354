/*
 * Builds the menu that moves V-Pets between the player's inventory and one Digifarm area. The
 * board at farmPos only chooses which area. The slots wrap that area's storage from the opening
 * player's own Digimobs data, so each player sees their own V-Pets. Shift-click moves stacks
 * between menu slots 0-5 and the rest, and closing tells the board to refresh.
 */
package mod.cyan.digimobs.client.gui.digifarm;

import mod.cyan.digimobs.block.digifarm.DigiFarmTile;
import mod.cyan.digimobs.client.gui.slots.SlotVPet;
import mod.cyan.digimobs.init.ModMenus;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * The six V-Pet slots of the area a Digifarm board shows (menu slots 0-5), then the player's
 * inventory and hotbar. Closing it makes the board take up the change.
 */
public class DigiFarmContainer extends AbstractContainerMenu {
    private final BlockPos farmPos;

    public DigiFarmContainer(int id, Inventory playerInv, FriendlyByteBuf buffer) {
        // This is the client's constructor: it reads the board position that was written into the
        // open-menu buffer.
        this(id, playerInv, buffer.m_130135_());
    }

    public DigiFarmContainer(int id, Inventory playerInv, BlockPos farmPos) {
        super(ModMenus.DIGIFARM.get(), id);
        this.farmPos = farmPos;
        // Precondition: the block entity at farmPos must be a DigiFarmTile, since the cast has no
        // check.
        DigiFarmTile tile = (DigiFarmTile) playerInv.f_35978_.m_9236_().m_7702_(farmPos);
        RecipeWrapper storage = new RecipeWrapper(PlayerDataHandler.getInstance().getPlayerData(playerInv.f_35978_)
                .getData(DigimobsPlayerData.class).getDigiFarm().getArea(tile.getArea()).getStorage());
        // The six area slots sit in one row at x 35, 53, ..., 125 and y 20.
        for (int i = 0; i < 6; i++) this.m_38897_(new SlotVPet(storage, i, 35 + i * 18, 20));
        for (int y = 0; y < 3; ++y) {
            // Main inventory indices are x + y*9 + 9, so they run 9-35; for example, y=2, x=8
            // gives index 35 at (152, 120).
            for (int x = 0; x < 9; ++x) this.m_38897_(new Slot(playerInv, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));
        }
        // Hotbar indices 0-8 go last at y 142, making menu slots 33-41.
        for (int x = 0; x < 9; ++x) this.m_38897_(new Slot(playerInv, x, 8 + x * 18, 142));
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true, so the menu never closes for distance from the board.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        // A V-Pet goes from the board's slots to the player's inventory, or the other way.
        boolean moved = index < 6 ? this.m_38903_(stack, 6, this.f_38839_.size(), false) : this.m_38903_(stack, 0, 6, false);
        // When nothing fits, an empty result tells the caller the move is done.
        if (!moved) return ItemStack.f_41583_;
        // A fully moved stack leaves the slot empty; a partial move only marks the slot changed.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Returns the stack as it was before the move.
        return before;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Runs after super's close handling; if the block is no longer a DigiFarmTile, no refresh
        // is asked for.
        if (player.m_9236_().m_7702_(farmPos) instanceof DigiFarmTile tile) tile.requestRefresh();
    }
}
