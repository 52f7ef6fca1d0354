/*
 * Drives the game through Console text commands and checks the printed output together with the
 * player's bits and quest records. The first test shows that realizing a tamed agumon does not
 * start Royal Founding, but realizing omnimon does, and that realizing the other twelve knights
 * completes it. The second test starts two quests through the menu buttons. It then fills the
 * bone's kill count, finishes the quest at a Hackmon NPC and moves a butterfly's colour into a
 * V-Pet. Last, it restarts the game to check that the bits and completed quests are kept.
 */
package mod.cyan.digimobs.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Console;
import mod.cyan.digimobs.entities.DEButterflyEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Bits and quests of the player's data, synced to the client and kept over restart. Quests the mod does not
 * start by itself begin from their button on the active quests screen.
 */
class PlayerQuestsTest {
    /**
     * Both helpers look the player and its data up again on every call instead of caching them, so
     * checks made after the restart read whatever the lookup returns at that point.
     */
    private static ServerPlayer player() {
        return Minecraft.m_91087_().f_91074_;
    }

    private static DigimobsPlayerData data() {
        return DigimobsPlayerDataAccess.get(player());
    }

    @Test
    void royalFoundingStartsWithAKnightAndCompletesWithAllThirteen() {
        String out = Console.run("realize tamed Dev agumon");
        assertFalse(out.contains("Royal Founding"), out);
        out = Console.run("realize tamed Dev omnimon");
        assertTrue(out.contains("New quest: Royal Founding"), out);
        assertTrue(data().hasActiveQuest("royalfounding"));

        // The balance is read before the loop so that the reward can be checked as a difference of
        // exactly 5000.
        int bits = data().getBits();
        // Only the last command's output is kept, so the completion message has to come from the
        // final realize (jesmon), the thirteenth knight counting omnimon.
        for (String knight : List.of("magnamon", "gallantmon", "dynasmon", "crusadermon", "ulforceveedramon", "alphamon",
                "craniamon", "sleipmon", "leopardmon", "examon", "gankoomon", "jesmon"))
            out = Console.run("realize tamed Dev " + knight);
        assertTrue(out.contains("Quest complete: Royal Founding"), out);
        assertEquals(bits + 5000, data().getBits());
        // The reward is matched by item identity with ==, so the count or tag on the stack plays
        // no part.
        assertTrue(player().m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ModItems.OMNISWORD.get()));
    }

    @Test
    void boneKillCountRecruitsHackmonAndButterflyColourMovesToTheVPetKeptOverRestart() {
        // starting the bone quest hands its bone meal, which goes to the emptied first slot
        Console.run("give minecraft:air", "inventory", "click Digimobs", "click Active Quests", "click Bone Collector",
                "click A Splash of Colour", "close");
        Console.run("tp 40 64 40", "realize tamed Dev agumon 40 64 40");
        DigimonEntity partner = Console.newest(DigimonEntity.class);
        // The tag is fetched once and read again after the kills, so the count has to be written
        // into this same compound.
        CompoundTag bone = player().m_21205_().m_41783_();
        assertEquals(0, bone.m_128451_("killamount"));
        // only Nightmare Soldiers count, up to the bone's total
        for (String victim : List.of("agumon", "blackwargreymon", "blackwargreymon", "blackwargreymon", "blackwargreymon", "blackwargreymon", "blackwargreymon")) {
            Console.run("realize " + victim + " 42 64 40");
            DigimonEntity dead = Console.newest(DigimonEntity.class);
            // Each victim goes through the death call with a source built from the partner, so the
            // kill is credited to the partner.
            dead.m_6667_(dead.m_269291_().m_269333_(partner));
        }
        assertEquals(5, bone.m_128451_("killamount"));

        Console.run("realize npc hackmon traveler 41 64 41");
        DigimonNPCEntity hackmon = Console.newest(DigimonNPCEntity.class);
        String out = Console.run("use " + hackmon.m_19879_(), "close");
        assertTrue(out.contains("Quest complete: Bone Collector"), out);
        assertTrue(hackmon.setup.canBeRecruited());

        Console.run("realize butterfly 41 64 39");
        DEButterflyEntity butterfly = Console.newest(DEButterflyEntity.class);
        butterfly.setup.setColor("Red");
        // Using the butterfly without sneaking leaves it Red.
        Console.run("give digimobs:vpet", "use " + butterfly.m_19879_());
        assertEquals("Red", butterfly.setup.getColor());
        // Only a sneaking use takes the colour. It completes the quest, resets the butterfly to
        // Normal and writes the colour value into the held V-Pet's tag.
        out = Console.run("sneak on", "use " + butterfly.m_19879_(), "sneak off");
        assertTrue(out.contains("Quest complete: A Splash of Colour"), out);
        assertEquals("Normal", butterfly.setup.getColor());
        ItemStack vpet = player().m_21205_();
        assertEquals(1, vpet.m_41783_().m_128448_("color"));

        // kept over a restart: the bits, and a completed quest is not offered again
        int bits = data().getBits();
        // The text printed by the screen steps is what the checks below search for the bits label
        // and the bracketed quest buttons.
        out = Console.run("restart", "inventory", "click Digimobs", "screen", "click Active Quests", "screen", "close");
        assertTrue(out.contains("Bits: " + bits), out);
        assertTrue(data().hasCompletedQuest("bonemeal") && data().hasCompletedQuest("vpetcolor"));
        assertFalse(out.contains("[Bone Collector]") || out.contains("[A Splash of Colour]"), out);
        // Bonding Time still being offered shows that the screen was read, so the missing buttons
        // are not just empty output.
        assertTrue(out.contains("[Bonding Time]"), out);
    }
}
