package mod.cyan.digimobs.entities.brain;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/**
 * Hits raise a wild Digimon's stress and cost trust, feeding does the reverse; the Black
 * Digitron makes a tamed one berserk for a while, kept in DigiBrain over a restart, then it calms
 * back to what it was.
 */
class DigimonBrainTest {
    /**
     * Builds a brain tag from the three keys these tests set; every other field is left out.
     */
    private static CompoundTag brain(String temperament, int stress, long lastAggro) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Temperament", temperament);
        tag.m_128405_("Stress", stress);
        tag.m_128356_("LastAggroTime", lastAggro);
        return tag;
    }

    @Test
    void hitsAndFoodMoveStressAndTrustAndTheBlackDigitronMakesBerserkForAWhile() {
        DigimonEntity wild = realize("realize agumon 4 64 0");
        wild.brain.load(brain("NEUTRAL", 0, -1));
        // Five ticks first, so game time is past 0. One hit takes stress from 0 to 25 and leaves
        // trust at 0.
        Console.run("tick 5", "attack " + wild.m_19879_());
        assertEquals(25, wild.brain.getStress());
        assertEquals(0, wild.brain.getTrust());
        assertEquals(BrainMood.ALERT, wild.brain.getMood());
        assertEquals(BehaviorState.AGGRESSIVE, wild.getBehaviorState());
        // One meat: stress 25 to 10 (minus 15), trust 0 to 10.
        Console.run("give digimobs:meatsmall", "use " + wild.m_19879_());
        assertEquals(10, wild.brain.getStress());
        assertEquals(10, wild.brain.getTrust());

        // the Black Digitron only works on a Digimon with a black variant, and is used up
        DigimonEntity agumon = realize("realize tamed Dev agumon 42 64 0");
        // The refused use keeps the item, so the same stack is used on the WarGreymon below.
        String out = Console.run("tp 40 64 30", "give digimobs:blackdigitron", "use " + agumon.m_19879_());
        assertTrue(out.contains("This Digimon has no Black Digitron digivolution."), out);
        agumon.m_146870_();
        DigimonEntity partner = realize("realize tamed Dev wargreymon 40 64 0");
        out = Console.run("use " + partner.m_19879_());
        assertTrue(out.contains("The Black Digitron has begun corrupting WarGreymon!"), out);
        // Only a use that works spends the item.
        assertTrue(Minecraft.m_91087_().f_91074_.m_21205_().m_41619_());
        // 50 ticks for the corruption to finish changing the species.
        Console.run("tick 50");
        assertEquals("blackwargreymon", partner.getInternalDigimonName());
        assertTrue(partner.brain.isBerserk(partner));
        assertEquals(BrainMood.ANGRY, partner.brain.getMood());
        assertEquals(100, partner.brain.getStress());
        // After restart, the berserk temperament and the one it replaced must both be read back
        // from the saved tag.
        Console.run("restart");
        DigimonEntity loaded = Console.newest(DigimonEntity.class);
        String data = Console.run("data " + loaded.m_19879_());
        assertTrue(data.contains("Temperament=\"BERSERK\""), data);
        assertTrue(data.contains("TemperamentBeforeBerserk=\"NEUTRAL\""), data);
        assertTrue(loaded.brain.isBerserk(loaded));
        // 1220 ticks: berserk wears off, back to the saved NEUTRAL, with stress already falling
        // from 100.
        Console.run("tick 1220");
        assertEquals(BrainTemperament.NEUTRAL, loaded.brain.getTemperament());
        assertEquals(BehaviorState.DEFENSIVE, loaded.getBehaviorState());
        assertTrue(loaded.brain.getStress() < 100);
    }

    @Test
    void behaviourFollowsStageStressAndMemory() {
        DigimonEntity baby = realize("realize botamon -40 64 0");
        DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = true; // no wild spawn walks in to fight
        // 1300 ticks, so the game time is past 1250 and now - 1250 below is not negative.
        Console.run("tp -60 64 0", "tick 1300");
        long now = Minecraft.m_91087_().f_91073_.m_46467_();
        // babies and in-training ones never hunt: stress only makes them wary, or run if skittish
        baby.brain.load(brain("NEUTRAL", 80, -1));
        assertEquals(BehaviorState.DEFENSIVE, baby.getBehaviorState());
        baby.brain.load(brain("SKITTISH", 80, -1));
        assertEquals(BehaviorState.FLEEING, baby.getBehaviorState());

        DigimonEntity rookie = realize("realize agumon -40 64 20");
        rookie.brain.load(brain("NEUTRAL", 80, -1));
        assertEquals(BehaviorState.AGGRESSIVE, rookie.getBehaviorState());
        // On a rookie, stress 80 gives AGGRESSIVE and 50 DEFENSIVE; the boundary lies between
        // them.
        rookie.brain.load(brain("NEUTRAL", 50, -1));
        assertEquals(BehaviorState.DEFENSIVE, rookie.getBehaviorState());
        // an aggro older than the temperament's memory (60 s for NEUTRAL) is forgotten
        rookie.brain.load(brain("NEUTRAL", 0, now - 1250));
        assertEquals(BehaviorState.AGGRESSIVE, rookie.getBehaviorState());
        Console.run("tick 20");
        assertEquals(BehaviorState.PASSIVE, rookie.getBehaviorState());
        // stress wears off while there is nothing to fight, one every two seconds
        rookie.brain.load(brain("NEUTRAL", 30, -1));
        // 200 ticks is 10 s, about 5 points at one every two seconds; 24 to 29 leaves room for
        // timing.
        Console.run("tick 200");
        assertTrue(rookie.brain.getStress() < 30 && rookie.brain.getStress() >= 24, "" + rookie.brain.getStress());

        // a tamed one shrugs off hits from other Digimon; unknown names load as NEUTRAL
        DigimonEntity tamed = realize("realize tamed Dev agumon -40 64 40");
        tamed.brain.onHurtByDigimon(tamed, rookie);
        assertEquals(0, tamed.brain.getStress());
        // An unknown name loads as NEUTRAL, and stress 500 is clamped to 100.
        tamed.brain.load(brain("GRUMPY", 500, -1));
        assertEquals(BrainTemperament.NEUTRAL, tamed.brain.getTemperament());
        assertEquals(100, tamed.brain.getStress());
        assertEquals(BehaviorState.DEFENSIVE, tamed.getBehaviorState());
    }
}
