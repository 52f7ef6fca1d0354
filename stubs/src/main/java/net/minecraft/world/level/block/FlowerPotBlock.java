// Stand-in for Minecraft's FlowerPotBlock: holds only what the mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerPotBlock extends Block {
    // on the empty pot: plant id -> the potted block
    private final Map<ResourceLocation, Supplier<? extends Block>> fullPots = new HashMap<>();

    /**
     * Both suppliers are ignored here, while Forge's pot keeps them.
     */
    public FlowerPotBlock(Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> plant, BlockBehaviour.Properties properties) {
        super(properties);
    }

    public void addPlant(ResourceLocation plantId, Supplier<? extends Block> potted) {
        fullPots.put(plantId, potted);
    }

    public Map<ResourceLocation, Supplier<? extends Block>> getFullPotsView() {
        return java.util.Collections.unmodifiableMap(fullPots);
    }
}
