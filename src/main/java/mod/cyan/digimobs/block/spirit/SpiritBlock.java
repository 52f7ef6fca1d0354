package mod.cyan.digimobs.block.spirit;

import net.minecraft.world.level.block.Block;

/**
 * A Spirit: placed as a block, worn in a Digimon's accessory slot for spirit evolution.
 */
public class SpiritBlock extends Block {
    public SpiritBlock(Properties properties) {
        super(properties);
    }
}
