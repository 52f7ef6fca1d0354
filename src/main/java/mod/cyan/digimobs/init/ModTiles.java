/*
 * Registers the block entity type of the Digifarm board, tied to the single DIGIFARM block.
 */
package mod.cyan.digimobs.init;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digifarm.DigiFarmTile;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModTiles {
    public static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, Digimobs.MODID);

    /**
     * ModBlocks.DIGIFARM.get() runs inside the supplier, so the block must already be registered
     * when block entity types are registered. The null is the builder's data-fixer type argument.
     */
    public static final RegistryObject<BlockEntityType<DigiFarmTile>> DIGIFARMTILE = TILES.register("digifarmtile",
            () -> BlockEntityType.Builder.m_155273_(DigiFarmTile::new, ModBlocks.DIGIFARM.get()).m_58966_(null));
}
