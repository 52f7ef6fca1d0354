/*
 * Runs /realize for each kind of entity it builds and checks the entity that the console reports
 * as newest. The success test covers a plain Digimon near and far, a tamed one, NPC roles, eggs
 * and the butterfly. The failure test checks each error line, checks that no failing call spawns a
 * Digimon, and checks that the command is hidden without permission.
 */
package mod.cyan.digimobs.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DEButterflyEntity;
import mod.cyan.digimobs.entities.DigiEggEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

/**
 * /realize builds each kind of entity from the field guide, or answers with its failure line.
 */
class RealizeCommandTest {
    @Test
    void realizesDigimonTamedNpcEggAndButterfly() {
        assertTrue(Console.run("realize agumon").contains("Realized: agumon"));
        LocalPlayer dev = Minecraft.m_91087_().f_91074_;
        DigimonEntity near = Console.newest(DigimonEntity.class);
        assertEquals(1, near.stats.getLevel());
        // Realizing also records the species as tamed before in the player's Digimobs data.
        assertTrue(PlayerDataHandler.getInstance().getPlayerData(dev).getData(DigimobsPlayerData.class).hasTamedBefore("agumon"));

        Console.run("realize agumon 300 64 0");
        DigimonEntity far = Console.newest(DigimonEntity.class);
        assertEquals("agumon", far.getInternalDigimonName());
        assertEquals(4, far.stats.getLevel()); // 300 blocks from spawn: 300 / 100 + 1
        // The entity is placed at the exact x given.
        assertEquals(300.0, far.m_20185_());
        // An unowned agumon is 0.7 wide and 1.0 tall, while the tamed greymon below is 1.8 tall.
        assertEquals(0.7F, far.m_20205_(), 1e-6);
        assertEquals(1.0F, far.m_20206_(), 1e-6);
        // It spawns at full health with no owner.
        assertEquals(far.m_21233_(), far.m_21223_());
        assertNull(far.m_269323_());

        assertTrue(Console.run("realize tamed Dev greymon").contains("Realized (tamed to Dev): greymon"));
        DigimonEntity tamed = Console.newest(DigimonEntity.class);
        assertSame(dev, tamed.m_269323_());
        assertEquals(1.8F, tamed.m_20206_(), 1e-6);

        // Three roles are realized in a row, and only the last, traveler, is checked, with its job
        // stored capitalised.
        for (String role : new String[] {"vendor", "food", "traveler"}) Console.run("realize npc gabumon " + role);
        assertEquals("Traveler", Console.newest(DigimonNPCEntity.class).npcsetup.getJob());

        assertTrue(Console.run("realize botaegg").contains("Realized egg: botaegg"));
        assertEquals("botaegg", Console.newest(DigiEggEntity.class).getInternalDigimonName());
        Console.run("realize botaegg 300 64 0");
        assertEquals(4, Console.newest(DigiEggEntity.class).stats.getLevel()); // from the target, as for agumon
        assertTrue(Console.run("realize butterfly").contains("Realized: butterfly"));
        // The butterfly is a DigimonEntity subclass, so the newest Digimon lookup finds it.
        assertInstanceOf(DEButterflyEntity.class, Console.newest(DigimonEntity.class));
    }

    @Test
    void failureLinesAndPermission() {
        // An empty run lets the newest Digimon be captured before the failures, so the final
        // assertSame shows that none of them spawned.
        Console.run();
        DigimonEntity before = Console.newest(DigimonEntity.class);
        assertTrue(Console.run("realize foobar").contains("Unknown digimon id: 'foobar' (FieldGuideDatabase returned null)"));
        // An id ending in egg fails with the same unknown-id line.
        assertTrue(Console.run("realize fooegg").contains("Unknown digimon id: 'fooegg'"));
        assertTrue(Console.run("realize npc agumon chef").contains("Unknown npc role 'chef'. Use: vendor, food, traveler"));
        // An unknown player name reaches the reply as the caught exception's class and message.
        assertTrue(Console.run("realize tamed Nobody agumon").contains("Realize crashed: CommandSyntaxException - No player was found"));
        assertSame(before, Console.newest(DigimonEntity.class));

        LocalPlayer dev = Minecraft.m_91087_().f_91074_;
        // At level 0 the command is not found, so nothing is realized.
        dev.permissionLevel = 0;
        try {
            String out = Console.run("realize agumon");
            assertTrue(out.contains("Unknown or incomplete command"));
            assertFalse(out.contains("Realized"));
        } finally {
            dev.permissionLevel = 4;
        }
    }
}
