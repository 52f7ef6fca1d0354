// Stand-in for Minecraft's WalkNodeEvaluator: holds only what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WalkNodeEvaluator extends NodeEvaluator {
    // water; open air (walkable over a solid block); or blocked
    public static BlockPathTypes m_77604_(LevelReader level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(Blocks.f_49990_)) return BlockPathTypes.WATER;
        if (!state.m_60795_()) return BlockPathTypes.BLOCKED;
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60795_() || below.m_60713_(Blocks.f_49990_) ? BlockPathTypes.OPEN : BlockPathTypes.WALKABLE;
    }
}
