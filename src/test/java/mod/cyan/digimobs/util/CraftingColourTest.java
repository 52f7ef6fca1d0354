package mod.cyan.digimobs.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * A Digivice crafted from a Digivice in the grid's slot 4 takes its colour (0 when it has none), unless a
 * Digicase sits in slot 1; a grid no recipe takes crafts nothing.
 */
class CraftingColourTest {
    /**
     * The last six of the nine grid slots, "-" empty; the digivice lands in slot 4 and slot 1 is
     * left to the caller.
     */
    private static final String BELOW = " digimobs:computerchip digimobs:digivice digimobs:computerchip - digimobs:metalparts -";

    @Test
    void craftedDigiviceKeepsTheColourUnlessADigicaseIsInSlotOne() {
        // Matching up to the line end keeps "{color=0s}" from matching a longer value.
        String n = System.lineSeparator();
        assertTrue(Console.run("craft - digimobs:lcdscreen -" + BELOW).contains("crafted digimobs:d3digivice {color=0s}" + n));

        Console.run("give digimobs:digivice 2", "sneak on");
        ItemStack held = Minecraft.m_91087_().f_91074_.m_21205_();
        while (!held.m_41782_()) Console.run("use " + Console.realize("realize butterfly").m_19879_());
        short colour = held.m_41783_().m_128448_("color");
        assertTrue(Console.run("craft - digimobs:lcdscreen -" + BELOW).contains("crafted digimobs:d3digivice {color=" + colour + "s}" + n));
        assertTrue(Console.run("craft - digimobs:digicase -" + BELOW).contains("crafted digimobs:dtector" + n));
        // A Digicase in slot 0 instead of slot 1 matches no recipe.
        assertTrue(Console.run("craft digimobs:digicase - -" + BELOW).contains("no recipe matches that grid"));
    }
}
