// Stand-in for Minecraft's LevelReader: holds only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends net.minecraft.world.level.LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);

    // true when no solid block overlaps the box
    boolean m_45756_(Entity entity, AABB box);
}
