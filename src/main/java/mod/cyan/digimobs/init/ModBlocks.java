/*
 * Registers the mod's blocks into one DeferredRegister and, through withItem, a matching block
 * item into ModItems.ITEMS. Plants, leaves and solid blocks each go through a helper that only
 * queues a supplier, so no Block is built until Forge fires the block registry. Because withItem
 * touches ModItems.ITEMS, ModItems finishes its own static setup first, so its items are queued
 * ahead of these block items. Potted plants are registered straight into BLOCKS and read their
 * plant's handle, so they are declared after the plants.
 */
package mod.cyan.digimobs.init;

import java.util.function.Function;
import java.util.function.Supplier;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digifarm.DigiFarmBlock;
import mod.cyan.digimobs.block.digimental.DigimentalBlock;
import mod.cyan.digimobs.block.spirit.SpiritBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every block of the mod. Each one but the potted plants also gets a block item of the same id.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, Digimobs.MODID);

    /**
     * These must stay above the potted fields. Static initialisers run in textual order, and
     * otherwise potted() would get a null plant and throw.
     */
    public static final RegistryObject<Block> YOKOFLOWER = plant("yokoflower"), DIGIBLOSSOM = plant("digiblossom"), TOGECACTUS = plant("togecactus"),
            PALBLOOM = plant("palbloom"), AURABLOOM = plant("aurabloom"), DIGISHROOM = plant("digishroom"), DELUXESHROOM = plant("deluxeshroom"),
            HAPPYSHROOM = plant("happyshroom"), ICESHROOM = plant("iceshroom");

    /**
     * Each pot's id is "potted" prefixed to a string taken from its plant's id, so renaming a
     * plant renames its pot too.
     */
    public static final RegistryObject<Block> POTTEDYOKOFLOWER = potted(YOKOFLOWER), POTTEDDIGIBLOSSOM = potted(DIGIBLOSSOM),
            POTTEDTOGECACTUS = potted(TOGECACTUS), POTTEDPALBLOOM = potted(PALBLOOM), POTTEDAURABLOOM = potted(AURABLOOM),
            POTTEDDIGISHROOM = potted(DIGISHROOM), POTTEDDELUXESHROOM = potted(DELUXESHROOM), POTTEDHAPPYSHROOM = potted(HAPPYSHROOM),
            POTTEDICESHROOM = potted(ICESHROOM);

    public static final RegistryObject<Block> DIGILEAVES = leaves("digileaves"), BIGBERRYLEAVES = leaves("bigberryleaves"),
            CALMBERRYLEAVES = leaves("calmberryleaves"), BLUEAPPLELEAVES = leaves("blueappleleaves"), JUNGLELEAVES = leaves("jungleleaves"),
            PALMLEAVES = leaves("palmleaves"), SWAMPLEAVES = leaves("swampleaves"), REDBERRYLEAVES = leaves("redberryleaves");

    /**
     * All of these share DigimentalBlock; in this class only the id tells them apart.
     */
    public static final RegistryObject<Block> DIGIMENTALCOURAGE = solid("digimentalcourage", DigimentalBlock::new),
            DIGIMENTALFRIENDSHIP = solid("digimentalfriendship", DigimentalBlock::new), DIGIMENTALLOVE = solid("digimentallove", DigimentalBlock::new),
            DIGIMENTALKNOWLEDGE = solid("digimentalknowledge", DigimentalBlock::new), DIGIMENTALSINCERITY = solid("digimentalsincerity", DigimentalBlock::new),
            DIGIMENTALRELIABILITY = solid("digimentalreliability", DigimentalBlock::new), DIGIMENTALHOPE = solid("digimentalhope", DigimentalBlock::new),
            DIGIMENTALLIGHT = solid("digimentallight", DigimentalBlock::new), DIGIMENTALKINDNESS = solid("digimentalkindness", DigimentalBlock::new),
            DIGIMENTALMIRACLES = solid("digimentalmiracles", DigimentalBlock::new), DIGIMENTALDESTINY = solid("digimentaldestiny", DigimentalBlock::new);

    public static final RegistryObject<Block> SPIRITOFLIGHTA = solid("spiritoflighta", SpiritBlock::new), SPIRITOFLIGHTB = solid("spiritoflightb", SpiritBlock::new),
            SPIRITOFLIGHTH = solid("spiritoflighth", SpiritBlock::new), SPIRITOFLIGHTZ = solid("spiritoflightz", SpiritBlock::new);

    /**
     * The trophies and FRACTALCORE are plain Block instances; DIGIFARM alone uses its own class.
     */
    public static final RegistryObject<Block> AZULONGTROPHY = solid("azulongtrophy", Block::new), BAIHUTROPHY = solid("baihutrophy", Block::new),
            ZHUQIAOTROPHY = solid("zhuqiaotrophy", Block::new), EBONWUTROPHY1 = solid("ebonwutrophy1", Block::new),
            EBONWUTROPHY2 = solid("ebonwutrophy2", Block::new), HUANGLONGTROPHY = solid("huanglongtrophy", Block::new),
            HUANGLONGRMTROPHY = solid("huanglongrmtrophy", Block::new), FRACTALCORE = solid("fractalcore", Block::new),
            DIGIFARM = solid("digifarm", DigiFarmBlock::new);

    /**
     * The item's supplier calls reg.get() only when the item is built, so the block must already
     * be registered by then. Both entries share one id.
     */
    private static RegistryObject<Block> withItem(String id, Supplier<Block> block) {
        RegistryObject<Block> reg = BLOCKS.register(id, block);
        ModItems.ITEMS.register(id, () -> new BlockItem(reg.get(), new Item.Properties()));
        return reg;
    }

    private static RegistryObject<Block> plant(String id) {
        // BushBlock's constructor is protected, hence the empty subclass.
        return withItem(id, () -> new BushBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50111_)) {});
    }

    /**
     * Not passed through withItem, so pots get no item. The pot takes the plant handle as a
     * supplier, plus a vanilla pot block cast to FlowerPotBlock as another supplier.
     */
    private static RegistryObject<Block> potted(RegistryObject<Block> plant) {
        return BLOCKS.register("potted" + plant.getId().m_135815_(),
                () -> new FlowerPotBlock(() -> (FlowerPotBlock) Blocks.f_50276_, plant, BlockBehaviour.Properties.m_60926_(Blocks.f_50276_)));
    }

    /**
     * Same path as plant and solid, with a LeavesBlock.
     */
    private static RegistryObject<Block> leaves(String id) {
        return withItem(id, () -> new LeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)));
    }

    /**
     * The factory receives the properties, so constructor references such as DigimentalBlock::new
     * or Block::new fit here.
     */
    private static RegistryObject<Block> solid(String id, Function<BlockBehaviour.Properties, Block> factory) {
        return withItem(id, () -> factory.apply(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)));
    }
}
