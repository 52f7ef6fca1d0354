// Stand-in for Minecraft's ChunkAccess: holds only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

// A 16 x height x 16 column of block states, all air when made (host: new ChunkAccess(pos, minY, height)).
public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final int minY;
    private final BlockState[] states;

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.states = new BlockState[16 * 16 * height];
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    @Override
    public int m_141937_() {
        return minY;
    }

    @Override
    public int m_141928_() {
        return states.length / 256;
    }

    private int index(BlockPos p) {
        return ((p.m_123342_() - minY) * 16 + (p.m_123343_() & 15)) * 16 + (p.m_123341_() & 15);
    }

    // x and z are taken within the chunk (world or local coordinates both work)
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moved) {
        BlockState old = m_8055_(p);
        states[index(p)] = state;
        return old;
    }

    public BlockState m_8055_(BlockPos p) {
        BlockState s = states[index(p)];
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    // y of the first air block above the highest non-air block of the column
    public int m_5885_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= minY; y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return minY;
    }
}
