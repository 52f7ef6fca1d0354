// Stand-in for Minecraft's NoiseColumn: holds only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

// One column of block states from minY up; nothing here reads it.
public class NoiseColumn {
    public NoiseColumn(int minY, BlockState[] column) {
    }
}
