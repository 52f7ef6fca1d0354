package mod.cyan.digimobs.block.digifarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/**
 * The owner chooses the board's area in its screen and puts a V-Pet in the area's storage; the
 * board shows it while Dev is near, gives it passive exp, stores it back when Dev leaves, and keeps
 * it over a restart.
 */
class DigiFarmBoardTest {
    /**
     * Reads Dev's own player data, so the board and this helper must agree on the Island area.
     */
    private static ItemStackHandler storage() {
        return DigimobsPlayerDataAccess.get(Minecraft.m_91087_().f_91074_).getDigiFarm().getArea(DigiFarmAreas.ISLAND).getStorage();
    }

    /**
     * Exp sits under digimon, then Stats, in the stack's tag; a V-Pet without them fails here.
     */
    private static int exp(ItemStack vpet) {
        return vpet.m_41783_().m_128469_("digimon").m_128469_("Stats").m_128451_("Exp");
    }

    @Test
    void theAreaIsSetOnlyFromNearTheBoard() {
        // Dev stands 3 blocks from the board when opening it, close enough to be near.
        Console.run("tp 30 64 27", "place digimobs:digifarm 30 64 30", "useblock 30 64 30");
        DigiFarmTile far = (DigiFarmTile) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(30, 64, 30));
        // The area is clicked from 300 blocks away, so the choice must be dropped, not saved.
        Console.run("tp 300 64 300", "click Island", "close", "tp 30 64 27");
        // With the choice dropped, the board's tag must not carry DisplayAreaSet.
        assertFalse(far.m_5995_().m_128471_("DisplayAreaSet"));
        // Puts Dev back at the origin so the next test does not start out here.
        Console.run("tp 0 64 0");
    }

    @Test
    void ownersBoardShowsTheAreaVPetsGivesExpAndStoresThemBack() {
        // The first use stores nothing, the second stores agumon into the V-Pet; the two boards
        // are 10 blocks apart on each axis.
        Console.run("realize tamed Dev agumon", "give digimobs:vpet", "use", "use 2", "place digimobs:digifarm 5 64 5", "place digimobs:digifarm -5 64 -5");

        // a board someone else owns opens nothing
        ((DigiFarmTile) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(-5, 64, -5))).setOwner(UUID.randomUUID());
        // The other board now has a random owner, so using it must open no screen.
        Console.run("useblock -5 64 -5");
        assertNull(Minecraft.m_91087_().f_91080_);

        // Only the chosen area is listed, and the V-Pet goes into slot 0 of Island storage.
        String printed = Console.run("useblock 5 64 5", "screen", "click Island", "click Storage", "click V-Pet");
        assertTrue(printed.contains("[Island]") && !printed.contains("[Cyberspace]"), printed);
        int before = exp(storage().getStackInSlot(0));
        // Two ticks after closing are enough for the board to put the stored Digimon into the
        // world as a resident.
        printed = Console.run("close", "tick 2", "list");
        DigimonEntity resident = Console.newest(DigimonEntity.class);
        assertTrue(resident.isFarmResident() && resident.getInternalDigimonName().equals("agumon"), printed);

        // Over 400 ticks the count is one on the first active tick, one at 200 and one at 400:
        // three in all.
        Console.run("tick 400");
        int gained = exp(storage().getStackInSlot(0));
        assertEquals(before + 3, gained); // one exp on the first active tick, then one each 200 ticks

        // 300 blocks away Dev is no longer near, so the resident must be removed and its exp kept
        // unchanged in storage.
        printed = Console.run("tp 300 64 300", "tick 2");
        assertTrue(resident.m_213877_(), printed);
        assertEquals(gained, exp(storage().getStackInSlot(0)));

        // After the restart a new entity must appear, not the old one, still marked as a farm
        // resident.
        Console.run("restart", "tp 0 64 0", "tick 2");
        DigimonEntity back = Console.newest(DigimonEntity.class);
        assertTrue(back != resident && back.isFarmResident());
    }
}
