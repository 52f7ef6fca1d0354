// Stand-in for Minecraft's BlockHitResult: holds only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(HitResult.Type type, BlockPos pos) {
        // The type argument is dropped, so this stub records no miss flag.
        this.pos = pos;
    }

    public BlockPos m_82425_() {
        return pos;
    }
}
