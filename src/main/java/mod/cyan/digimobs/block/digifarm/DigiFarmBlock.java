/*
 * Places, opens and ticks the Digifarm board. Placing it records the placer's UUID on the new
 * DigiFarmTile. Using it compares the user's UUID with that owner, and only the client half of an
 * owner's use opens DigiFarmScreen. A ticker is handed out only on the server and only for the
 * DIGIFARMTILE type, so DigiFarmTile.serverTick can take a ServerLevel.
 */
package mod.cyan.digimobs.block.digifarm;

import javax.annotation.Nullable;

import mod.cyan.digimobs.client.gui.digifarm.DigiFarmScreen;
import mod.cyan.digimobs.init.ModTiles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * The Digifarm board: its DigiFarmTile belongs to whoever placed it and ticks on the server. Using it
 * opens the board's screen for its owner only.
 */
public class DigiFarmBlock extends BaseEntityBlock {
    public DigiFarmBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DigiFarmTile(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // With a null placer, no owner is set here.
        if (placer != null && level.m_7702_(pos) instanceof DigiFarmTile tile) tile.setOwner(placer.m_20148_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS covers a missing tile and any non-owner, so the held item gets its own use instead.
        if (!(level.m_7702_(pos) instanceof DigiFarmTile tile) || !player.m_20148_().equals(tile.getOwner())) return InteractionResult.PASS;
        // DistExecutor runs this only on the physical client, so DigiFarmScreen is never loaded on
        // a dedicated server.
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DigiFarmScreen.open(pos));
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means the board never ticks there; the type check is what
        // makes the cast below hold.
        if (level.f_46443_ || type != ModTiles.DIGIFARMTILE.get()) return null;
        // Since the client case returned above, l is always a ServerLevel here.
        return (l, pos, s, tile) -> ((DigiFarmTile) tile).serverTick((ServerLevel) l);
    }
}
