// Stand-in for Minecraft's Blocks: holds only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks the mod names, registered under their minecraft ids.
public class Blocks {
    /**
     * Every block here is built from empty Properties and is a plain Block unless named otherwise,
     * unlike Minecraft, where air, water, grass_block and sand have their own classes and each
     * block sets its own strength and sound.
     */
    public static final Block f_50016_ = register("air", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50752_ = register("bedrock", new Block(new BlockBehaviour.Properties()));
    public static final Block f_49990_ = register("water", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50069_ = register("stone", new Block(new BlockBehaviour.Properties()));
    public static final Block f_152550_ = register("deepslate", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50493_ = register("dirt", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50440_ = register("grass_block", new Block(new BlockBehaviour.Properties()));
    public static final Block f_49992_ = register("sand", new Block(new BlockBehaviour.Properties()));
    public static final Block f_49994_ = register("gravel", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50127_ = register("snow_block", new Block(new BlockBehaviour.Properties()));
    public static final Block f_152497_ = register("calcite", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50333_ = register("quartz_block", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50074_ = register("gold_block", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50268_ = register("emerald_block", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50499_ = register("cyan_concrete", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50500_ = register("purple_concrete", new Block(new BlockBehaviour.Properties()));
    public static final Block f_50111_ = register("dandelion", new BushBlock(new BlockBehaviour.Properties()));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(new BlockBehaviour.Properties()));
    public static final Block f_50276_ = register("flower_pot", new FlowerPotBlock(null, () -> f_50016_, new BlockBehaviour.Properties()));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), block);
        return block;
    }
}
