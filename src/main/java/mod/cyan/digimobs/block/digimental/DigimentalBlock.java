package mod.cyan.digimobs.block.digimental;

import net.minecraft.world.level.block.Block;

/**
 * A Digimental: placed as a block, worn in a Digimon's accessory slot for armour evolution.
 */
public class DigimentalBlock extends Block {
    /**
     * Adds nothing to Block; all behaviour comes from the given properties.
     */
    public DigimentalBlock(Properties properties) {
        super(properties);
    }
}
