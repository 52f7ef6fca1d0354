package mod.cyan.digimobs.util;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.block.digifarm.DigiFarmAreas;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * A wild Digimon's favourite food raises its tame meter and rolls the tame; the recruit joins it to the
 * team and completes the taming quest; food on an own Digimon adds weight.
 */
class TamingTest {
    private static ServerPlayer dev() {
        return Minecraft.m_91087_().f_91074_;
    }

    @Test
    void favouriteFoodMakesAWildGabumonWantToJoinAndTheRecruitTamesIt() {
        DigimonEntity gabumon = realize("realize gabumon 3 64 0");
        int id = gabumon.m_19879_();
        int trust = gabumon.brain.getTrust();
        DigimobsPlayerData data = DigimobsPlayerDataAccess.get(dev());
        // Starts the Partners quest so the recruit below can complete it.
        Console.run("inventory", "click Digimobs", "click Active Quests", "click Partners", "close");
        int bits = data.getBits();

        // Each digitrout gives 12; the tame is rolled (at 100 %) by the feed that fills the meter.
        int feeds = (gabumon.stats.getMaxTameAmount() + 11) / 12;
        Console.run("give digimobs:digitrout 4");
        for (int i = 1; i < feeds; i++) assertFalse(Console.run("use " + id).contains("wants to join"));
        assertTrue(Console.run("use " + id).contains("Gabumon wants to join your team!"));
        assertEquals(12 * feeds, gabumon.stats.getTameAmount());
        assertTrue(gabumon.setup.canBeRecruited());
        // Each feed adds 10 trust, capped at 100.
        assertEquals(Math.min(100, trust + 10 * feeds), gabumon.brain.getTrust());
        assertEquals(4 - feeds, dev().m_21205_().m_41613_());
        // Still wild until recruited.
        assertNull(gabumon.m_269323_());

        String recruited = Console.run("give digimobs:digivice", "look " + id, "key radial", "click Recruit");
        assertTrue(recruited.contains("Quest complete: Partners"), recruited);
        assertSame(dev(), gabumon.m_269323_());
        assertEquals(100, gabumon.stats.getBond());
        assertTrue(data.hasCompletedQuest("tamedigimon"));
        // The Partners quest pays 200 bits.
        assertEquals(bits + 200, data.getBits());
        assertTrue(data.hasTamedBefore("gabumon"));
        assertNotNull(data.getDigiFarm().getArea(DigiFarmAreas.CYBERSPACE));

        gabumon.setup.setPassive("None");
        gabumon.stats.setWeight(0); // under its maximum after the meal: no overfeeding roll
        Console.run("give digimobs:digitrout", "use " + id);
        // One digitrout adds 8 weight.
        assertEquals(8, gabumon.stats.getWeight());
        assertFalse(gabumon.getWorldText().isEmpty());
    }

    @Test
    void tameMeterRulesOtherItemsAndTheVPetRecruit() {
        DigimonEntity gabumon = realize("realize gabumon -3 64 0");
        int id = gabumon.m_19879_();
        // Compared by stats text and recruit flag only.
        CompoundSnapshot before = new CompoundSnapshot(gabumon);

        // Food that is not its favourite and a non-food item change nothing and are kept.
        Console.run("give digimobs:bigberry", "use " + id);
        assertEquals(1, dev().m_21205_().m_41613_());
        Console.run("give minecraft:shears", "use " + id);
        assertEquals(before, new CompoundSnapshot(gabumon));

        // Below a full meter the food is eaten and counted, but no tame is rolled.
        gabumon.stats.setLevel(50);
        String fed = Console.run("give digimobs:digitrout 2", "use " + id);
        assertEquals(12, gabumon.stats.getTameAmount());
        assertEquals(1, dev().m_21205_().m_41613_());
        assertFalse(fed.contains("wants to join"));
        assertFalse(gabumon.setup.canBeRecruited());

        // A recruitable one joins through an empty V-Pet and is handed over in a filled V-Pet.
        gabumon.setup.setCanBeRecruited(true);
        // The first use is with the empty V-Pet in hand; the tick lets the joined Digimon leave
        // the world.
        Console.run("give digimobs:vpet", "use", "use " + id, "tick");
        assertTrue(gabumon.m_213877_());
        // Searches the main inventory for the V-Pet that now carries a Digimon.
        ItemStack vpet = dev().m_150109_().f_35974_.stream().filter(s -> s.m_41782_() && s.m_41783_().m_128441_("digimon")).findFirst().orElseThrow();
        assertEquals("gabumon", vpet.m_41783_().m_128461_("internalname"));
        assertEquals("Dev", vpet.m_41783_().m_128461_("tamer"));
    }

    private record CompoundSnapshot(String stats, boolean recruitable) {
        CompoundSnapshot(DigimonEntity d) {
            this(d.getStats().toString(), d.setup.canBeRecruited());
        }
    }
}
