package mod.cyan.digimobs.block.digifarm;

import net.minecraftforge.items.ItemStackHandler;

/**
 * One area of a player's Digifarm: the six V-Pet slots whose Digimon live on the board.
 */
public class DigiFarmAreaData {
    /**
     * Six slots, one for each V-Pet slot DigiFarmContainer adds for an area.
     */
    private final ItemStackHandler storage = new ItemStackHandler(6);

    public ItemStackHandler getStorage() {
        return storage;
    }
}
