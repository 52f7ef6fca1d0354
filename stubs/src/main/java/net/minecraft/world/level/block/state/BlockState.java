// Stand-in for Minecraft's BlockState: holds only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

// A block with no properties: one state per block.
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block b) {
        return block == b;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public FluidState m_60819_() {
        return new FluidState(block == Blocks.f_49990_ ? FluidTags.f_13131_ : null);
    }
}
