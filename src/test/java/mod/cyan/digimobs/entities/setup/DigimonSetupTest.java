/*
 * Checks how a Digimon is set up. The first test realizes an agumon and reads its saved data as
 * console text, then ticks until a natural spawn appears and reads that one's saved compound key
 * by key. The second builds a bare entity and calls the setup and stats methods by hand. Together
 * they pin down the saved keys, the species' fixed attribute, element, field and form, the rolled
 * ranges for grades and personality, and the rules for model type and grade rerolls.
 */
package mod.cyan.digimobs.entities.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BrainTemperament;
import mod.cyan.digimobs.entities.setup.helpers.AEF;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.init.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/**
 * A realized and a naturally spawned wild Digimon carry their whole set-up in their saved data.
 */
class DigimonSetupTest {
    /**
     * The seven personality names a set-up may give; any other value fails the membership checks
     * below.
     */
    private static final List<String> PERSONALITIES = List.of("Balanced", "Headstrong", "Cautious", "Agile", "Intelligent", "Intuitive", "Deft");

    @Test
    void realizedAndNaturalSpawnsAreSetUp() {
        Console.run("realize agumon");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);
        String data = Console.run("data " + agumon.m_19879_());
        // Each key is matched as text against the console's dump of the saved data, so its quoting
        // and braces must follow that dump's format.
        for (String key : new String[] {"Grades={", "Personality=", "Scale=", "Color=", "Genetics={", "Signature=\"pepper_breath\"", "Model=\"HD\"", "Skin=\"plains\"", "DigiBrain={"})
            assertTrue(data.contains(key), key);
        assertTrue(PERSONALITIES.contains(agumon.setup.getPersonality()));
        int grade = agumon.stats.getSpeciesGradeHP();
        // The species HP grade is rolled within 3 to 7 inclusive.
        assertTrue(grade >= 3 && grade <= 7);
        assertEquals(AEF.AefTypes.VACCINE, agumon.stats.getAttribute());
        assertEquals(AEF.AefTypes.FIRE, agumon.stats.getElement());
        assertEquals(AEF.AefTypes.DRAGONS_ROAR, agumon.stats.getField());
        assertEquals(Form.FormTypes.ROOKIE, agumon.stats.getForm());
        // A wild vaccine: trust +5, and PROTECTIVE on a 30 % roll.
        assertTrue(data.contains("Trust=5"));
        assertTrue(List.of(BrainTemperament.NEUTRAL, BrainTemperament.PROTECTIVE).contains(agumon.brain.getTemperament()));

        // After 100 ticks a natural spawn is expected; assertNotSame proves the newest Digimon is
        // not the realized agumon.
        Console.run("tick 100");
        DigimonEntity wild = Console.newest(DigimonEntity.class);
        assertNotSame(agumon, wild);
        // Saving into a fresh compound gives the same layout the console printed, here read by key
        // rather than by text.
        CompoundTag saved = wild.m_20240_(new CompoundTag());
        CompoundTag setup = saved.m_128469_("Digimon");
        assertTrue(PERSONALITIES.contains(setup.m_128461_("Personality")));
        // The expected model depends on the species that spawned: gabumon saves SD, any other
        // species HD.
        assertEquals(wild.getInternalDigimonName().equals("gabumon") ? "SD" : "HD", setup.m_128461_("Model"));
        assertFalse(setup.m_128461_("Scale").isBlank());
        assertFalse(setup.m_128461_("Color").isBlank());
        assertEquals(5, saved.m_128469_("Stats").m_128469_("Genetics").m_128440_());
        // Sixteen grade entries in all, written as two groups of eight.
        assertEquals(8 + 8, saved.m_128469_("Stats").m_128469_("Grades").m_128440_());
        assertTrue(saved.m_128469_("DigiBrain").m_128441_("Temperament"));
        assertEquals(1, wild.stats.getLevel());
    }

    @Test
    void setupRules() {
        Console.run();
        // Built straight from the entity type, so no spawn set-up has run and each rule below
        // starts from a bare entity.
        DigimonEntity digi = ModEntities.DIGIMON.get().m_20615_(Minecraft.m_91087_().f_91073_);
        // An sd scale wins over hd; no scale entry at all gives SPR.
        digi.setup.setDigimon("butterfly");
        digi.determineModelType();
        assertEquals("SD", digi.setup.getModelType());
        digi.setup.setDigimon("botaegg");
        digi.determineModelType();
        assertEquals("SPR", digi.setup.getModelType());

        // Grades are rolled once: a second set-up keeps them; personality grades follow the personality.
        digi.setup.initDigimonbyID("agumon");
        // A copy of the grades is kept so the later comparison sees them as they were before the
        // second setupStats call.
        CompoundTag grades = digi.stats.getGrades().m_6426_();
        digi.stats.setupStats();
        assertEquals(grades, digi.stats.getGrades());
        digi.setup.createPersonality(1);
        digi.stats.setupStats();
        assertEquals("Headstrong", digi.setup.getPersonality());
        // Headstrong sets the personality ATK grade to 1, while the species ATK grade keeps its
        // rolled value.
        assertEquals(1, digi.stats.getPersonalityGradeATK());
        assertEquals(grades.m_128451_("SpeciesGradeATK"), digi.stats.getSpeciesGradeATK());
        // Index 9 lies past the seven personalities and gives Balanced.
        digi.setup.createPersonality(9);
        assertEquals("Balanced", digi.setup.getPersonality());
    }
}
