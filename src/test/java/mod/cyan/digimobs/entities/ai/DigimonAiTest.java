package mod.cyan.digimobs.entities.ai;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.brain.BehaviorState;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * A tamed Digimon follows (and teleports to) its owner, sits when starving, swims after it
 * and stops talking; wild ones retaliate, hunt when aggressive, flee when skittish, back off when
 * cautious and come closer when curious.
 */
class DigimonAiTest {
    /**
     * Loads a brain with only temperament and stress set.
     */
    private static void temperament(DigimonEntity digi, String temperament, int stress) {
        CompoundTag brain = new CompoundTag();
        brain.m_128359_("Temperament", temperament);
        brain.m_128405_("Stress", stress);
        digi.brain.load(brain);
        digi.stats.setEnergy(digi.stats.getMaxEnergy()); // a wild one short of energy sits down to rest
    }

    @Test
    void tamedFollowsTeleportsSwimsSitsWhenStarvingAndFallsSilent() {
        DigimonEntity partner = realize("realize tamed Dev agumon 0 64 0");
        ServerPlayer dev = Minecraft.m_91087_().f_91074_; // the host starts with the first line
        // After 40 ticks of following, the partner is between 8 and 12 on x.
        Console.run("tp 12 64 0", "tick 40");
        assertTrue(partner.m_20185_() > 8.0D && partner.m_20185_() < 12.0D, "walked to " + partner.m_20185_());
        // Ten ticks are far too few to walk the 48 blocks, so being near afterwards means it
        // teleported.
        Console.run("tp 60 64 0", "tick 10");
        assertTrue(partner.m_20280_(dev) < 64.0D, "teleported to " + partner.m_20185_());

        // The text is set first so the check below shows it was cleared.
        partner.setWorldText("Hungry...");
        partner.stats.setWeight(0);
        Console.run("tick 40");
        assertTrue(partner.m_21827_());
        Console.run("tick 60");
        assertEquals("", partner.getWorldText());

        // a swimmer in water swims (water navigation) after its owner
        for (int x = 100; x <= 108; x++) Console.run("place minecraft:water " + x + " 64 0", "place minecraft:water " + x + " 65 0");
        DigimonEntity swimmer = realize("realize tamed Dev garurumon 101 64 0");
        // The owner stands past the end of the water, so the swimmer has to cross it.
        Console.run("tp 113 64 0", "tick 2");
        assertEquals(3, swimmer.getMovementID());
        Console.run("tick 60");
        assertTrue(swimmer.m_20185_() > 103.0D, "swam to " + swimmer.m_20185_());
    }

    @Test
    void wildOnesRetaliateHuntFleeBackOffAndComeCloser() {
        // hit by the player, a wild rookie turns on it
        DigimonEntity hit = realize("realize agumon -40 64 0");
        ServerPlayer dev = Minecraft.m_91087_().f_91074_; // the host starts with the first line
        Console.run("tp -40 64 1", "tick 5", "attack " + hit.m_19879_(), "tick 1"); // aggro at game time 0 would not count
        assertSame(dev, hit.m_5448_());
        // Removed so it plays no part in the checks that follow.
        hit.m_146870_();

        // aggressive (high stress) ones pick the nearest target within two blocks
        DigimonEntity hunter = realize("realize gabumon -80 64 0");
        // The prey is one block off on both x and z, inside the two-block reach.
        DigimonEntity prey = realize("realize agumon -81 64 1");
        // Dev moves 20 blocks away so the player is not the nearest target.
        Console.run("tp -100 64 0");
        // Stress 90 on NEUTRAL gives AGGRESSIVE.
        temperament(hunter, "NEUTRAL", 90);
        assertEquals(BehaviorState.AGGRESSIVE, hunter.getBehaviorState());
        Console.run("tick 2");
        assertSame(prey, hunter.m_5448_());
        hunter.m_146870_();
        prey.m_146870_();

        // skittish ones run from whoever hurt them, and do not fight back
        DigimonEntity skittish = realize("realize agumon -140 64 0");
        temperament(skittish, "SKITTISH", 0);
        Console.run("tp -140 64 1", "attack " + skittish.m_19879_(), "tick 30");
        assertEquals(BehaviorState.FLEEING, skittish.getBehaviorState());
        assertNull(skittish.m_5448_(), skittish.getBehaviorState() + " " + skittish.m_20189_() + " " + skittish.brain.save());
        assertTrue(skittish.m_20280_(dev) > 16.0D, "fled to " + skittish.m_20189_());

        // cautious (wary) ones back away from a player within four blocks
        DigimonEntity cautious = realize("realize agumon -200 64 0");
        // Stress 60 on NEUTRAL gives DEFENSIVE, below the aggressive level used above.
        temperament(cautious, "NEUTRAL", 60);
        Console.run("tp -200 64 2", "tick 60");
        assertEquals(BehaviorState.DEFENSIVE, cautious.getBehaviorState());
        assertTrue(cautious.m_20280_(dev) > 16.0D, "backed off to " + cautious.m_20189_());

        // curious ones walk up to a player within eight blocks
        DigimonEntity curious = realize("realize agumon -260 64 0");
        temperament(curious, "CURIOUS", 0);
        Console.run("tp -260 64 7", "tick 60");
        assertEquals(BehaviorState.NEUTRAL, curious.getBehaviorState());
        assertTrue(curious.m_20280_(dev) < 20.0D, "came to " + curious.m_20189_());
    }
}
