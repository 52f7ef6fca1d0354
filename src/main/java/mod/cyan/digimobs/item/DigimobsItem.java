package mod.cyan.digimobs.item;

import net.minecraft.world.item.Item;

/**
 * The mod's plain items, and the parent of its equipment.
 */
public class DigimobsItem extends Item {
    /**
     * Adds nothing to Item; properties pass through unchanged.
     */
    public DigimobsItem(Properties properties) {
        super(properties);
    }
}
