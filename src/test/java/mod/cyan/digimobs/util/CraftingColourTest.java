package mod.cyan.digimobs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import host.Console;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/**
 * J24: the game fires ItemCraftedEvent after a craft (the host has no crafting grid): a Digivice
 * crafted with a coloured one in grid slot 4 keeps its colour, unless a Digicase sits in slot 1.
 */
class CraftingColourTest {
    private static ItemStack craft(Item result, ItemStack slot4, ItemStack slot1) {
        SimpleContainer grid = new SimpleContainer(9);
        grid.m_6836_(4, slot4);
        grid.m_6836_(1, slot1);
        ItemStack crafted = new ItemStack(result);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(Minecraft.m_91087_().f_91074_, crafted, grid));
        return crafted;
    }

    @Test
    void craftedDigiviceCarriesSlotFourColourUnlessADigicaseIsInSlotOne() {
        Console.run();
        ItemStack coloured = new ItemStack(ModItems.DIGIVICE.get());
        coloured.m_41784_().m_128376_("color", (short) 5);
        assertEquals(5, craft(ModItems.D3DIGIVICE.get(), coloured, ItemStack.f_41583_).m_41783_().m_128448_("color"));

        // an untagged Digivice still writes colour 0
        ItemStack plain = craft(ModItems.DIGIVICE.get(), new ItemStack(ModItems.DIGIVICE.get()), ItemStack.f_41583_);
        assertEquals(0, plain.m_41783_().m_128448_("color"));
        assertFalse(plain.m_41783_().m_128441_("digiid"));

        assertNull(craft(ModItems.DIGIVICE.get(), coloured, new ItemStack(ModItems.DIGICASE.get())).m_41783_());
        // no Digivice in slot 4, or a result that is no Digivice: nothing is written
        assertNull(craft(ModItems.DIGIVICE.get(), new ItemStack(ModItems.DIGICASE.get()), coloured).m_41783_());
        assertNull(craft(ModItems.DIGICASE.get(), coloured, ItemStack.f_41583_).m_41783_());
    }
}
