// Stand-in for Minecraft's BlockItem: holds only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends net.minecraft.world.item.Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    // named after its block
    public String m_5524_() {
        ResourceLocation k = ForgeRegistries.BLOCKS.getKey(block);
        return "block." + k.m_135827_() + "." + k.m_135815_();
    }

    public Block m_40614_() {
        return block;
    }
}
