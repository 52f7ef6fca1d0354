/*
 * Checks in a single test that starting the game with the mod fills the Forge registries, runs
 * common setup and can hand the player a registered item. One console command runs before any
 * assertion. The assertions then compare the mod's registry holders with the Forge registries, and
 * check the vanilla tables that setup is expected to change.
 */
package mod.cyan.digimobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.init.ModEntities;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.item.EmptyVPetIngredient;
import mod.cyan.digimobs.item.VPetItem;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * The start command loads the mod: registries, common setup, a registered item in hand.
 */
class ModStartTest {
    @Test
    void startFillsRegistriesRunsSetupAndGivesTheVPet() {
        // This runs before every assertion, so the registries are read only after the console has
        // run. The give also puts the V-Pet in the player's main hand for the last check.
        Console.run("give digimobs:vpet");

        // assertSame, not assertEquals: the item registered under digimobs:vpet must be the very
        // instance the holder returns.
        assertSame(ModItems.VPET.get(), ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("digimobs:vpet")));
        assertNotNull(ForgeRegistries.BLOCKS.getValue(ModBlocks.YOKOFLOWER.getId()));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getKey(ModEntities.DIGIMON.get()));
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getKey(ModPotions.REGEN.get()));

        // Setup must have added the potted Yoko flower to this flower pot's full-pot map, keyed by
        // the flower's own id.
        assertSame(ModBlocks.POTTEDYOKOFLOWER.get(), ((FlowerPotBlock) Blocks.f_50276_).getFullPotsView().get(ModBlocks.YOKOFLOWER.getId()).get());
        // Composting chances set during setup are 0.65 for small meat and 0.2 for digi leaves.
        assertEquals(0.65F, ComposterBlock.f_51914_.get(ModItems.MEATSMALL.get()));
        assertEquals(0.2F, ComposterBlock.f_51914_.get(ModBlocks.DIGILEAVES.get()));
        assertTrue(CraftingHelper.INGREDIENTS.containsKey(EmptyVPetIngredient.ID));
        // After setup, this vanilla ranged attribute must report 99999 as its bound.
        assertEquals(99999.0D, ((RangedAttribute) Attributes.f_22276_).f_22308_);

        // The main-hand item of the local player must be a VPetItem, which shows that the earlier
        // give reached the client player.
        assertInstanceOf(VPetItem.class, Minecraft.m_91087_().f_91074_.m_21205_().m_41720_());
    }
}
