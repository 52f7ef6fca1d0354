package mod.cyan.digimobs.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;

import org.junit.jupiter.api.Test;

/**
 * Server ticks drive rest healing (with its weight cost), aging, the ability cooldown, hunger sitting and the
 * navigation switch for flyers and swimmers.
 */
class LifeTickTest {
    /**
     * Spawns go off before the later ticks, so no wild Digimon walks in to fight or gets picked as
     * newest.
     */
    private static DigimonEntity realize(String line) {
        Console.run(line);
        DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = true;
        DigimonEntity digi = Console.newest(DigimonEntity.class);
        digi.setup.setPassive("None"); // a rare rolled passive (Revitalize, Recharge) would heal or recharge it
        return digi;
    }

    @Test
    void ticksHealASittingPartnerAgeItAndCountTheCooldownDown() {
        DigimonEntity digi = realize("realize tamed Dev agumon 2 64 0");
        int id = digi.m_19879_();
        Console.run("give digimobs:digivice", "look " + id, "key radial", "click Sit");
        assertTrue(digi.m_21827_());
        // Ten below max leaves room for a heal step to show.
        digi.m_21153_(digi.m_21233_() - 10);
        float hurt = digi.m_21223_();
        int weight = digi.stats.getWeight(), energy = digi.stats.getEnergy(), age = digi.stats.getDigimonAge();
        // A cooldown of 5 runs out long before the first rest step at 200 ticks.
        digi.abilitycooldown = 5;

        // After 199 ticks no rest step has come yet; the 200th tick brings it.
        Console.run("tick 199");
        assertEquals(hurt, digi.m_21223_());
        assertEquals(0, digi.abilitycooldown);
        Console.run("tick");
        // One rest step at level 1: 1 + 0.05 health, one energy, one weight.
        assertEquals(hurt + 1.05F, digi.m_21223_(), 0.001F);
        assertEquals(energy + 1, digi.stats.getEnergy());
        assertEquals(weight - 1, digi.stats.getWeight());
        // The age timer counts every tick: 200 ticks give 200.
        assertEquals(200, digi.stats.getDigimonAgeTimer());
        // Progress through the current year of age follows the timer, whatever the day time.
        Console.run("time 30000");
        // 200 / 24000 is about 0.0083 of a year; setting the world time leaves it unchanged.
        assertEquals(200 / 24000F, digi.stats.getAgeProgress(), 0.0001F);

        // One tick short of 24000, so the next tick adds a year and resets the timer to 0.
        digi.stats.setDigimonAgeTimer(23999);
        Console.run("tick");
        assertEquals(age + 1, digi.stats.getDigimonAge());
        assertEquals(0, digi.stats.getDigimonAgeTimer());
    }

    @Test
    void restHungerAndNavigationRules() {
        // A partner at weight 0 sits down by itself and does not heal while resting.
        DigimonEntity hungry = realize("realize tamed Dev agumon 20 64 20");
        hungry.stats.setWeight(0);
        hungry.m_21153_(hungry.m_21233_() - 10);
        float hurt = hungry.m_21223_();
        Console.run("tick 20");
        assertTrue(hungry.m_21827_());
        // A whole rest interval of 200 ticks passes with no health gained.
        Console.run("tick 200");
        assertEquals(hurt, hungry.m_21223_());

        // A wild one short of energy rests by itself and costs no weight.
        DigimonEntity wild = realize("realize gabumon -20 64 20");
        int weight = wild.stats.getWeight(), energy = wild.stats.getEnergy();
        // 201 ticks cover one full 200-tick rest step.
        Console.run("tick 201");
        assertTrue(wild.m_21827_());
        assertEquals(energy + 1, wild.stats.getEnergy());
        assertEquals(weight, wild.stats.getWeight());

        // A partner flyer far from its owner flies; a swimmer in water swims; a walker on land walks.
        DigimonEntity flyer = realize("realize tamed Dev metalgreymon 20 64 0");
        // Water two blocks high, so the swimmer is placed inside water.
        Console.run("place minecraft:water 5 64 -5", "place minecraft:water 5 65 -5");
        DigimonEntity swimmer = realize("realize tamed Dev garurumon 5 64 -5");
        DigimonEntity walker = realize("realize tamed Dev agumon 20 64 -20");
        Console.run("tick");
        // The ids as pinned here: 1 walks, 2 flies, 3 swims.
        assertEquals(2, flyer.getMovementID());
        assertEquals(3, swimmer.getMovementID());
        assertEquals(1, walker.getMovementID());
        assertFalse(walker.m_20068_());
    }
}
