// Stand-in for Minecraft's BlockBehaviour: holds only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockBehaviour {
    public BlockBehaviour(BlockBehaviour.Properties properties) {
    }

    // right click on the block
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // the block at pos is replaced by another block: its block entity goes
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // This removes the block entity even when the new state is the same block, unlike
        // Minecraft.
        level.m_46747_(pos);
    }

    public static class Properties {
        // a copy of the block's properties (they hold nothing here)
        public static Properties m_60926_(BlockBehaviour block) {
            return new Properties();
        }
    }
}
