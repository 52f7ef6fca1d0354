package mod.cyan.digimobs.item;

import net.minecraft.world.item.Item;

/**
 * A Digivice: the held device the owner gives orders with. Its "color" tag is its device colour.
 */
public class DigiviceItem extends Item {
    public DigiviceItem(Properties properties) {
        // Forces a stack size of 1, overriding the caller's properties.
        super(properties.m_41487_(1));
    }
}
