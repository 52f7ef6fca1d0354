package mod.cyan.digimobs.util;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Console;
import mod.cyan.digimobs.entities.DigiEggEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/**
 * A tamed Digimon that kills a wild one gains exp (and a level), its owner bits and drops; a
 * tamed Digimon that dies comes back as an egg; Mega kills may leave a fractal core.
 */
class DeathRewardsTest {
    private static boolean holds(Inventory inventory, Item item) {
        // Scans every slot of the container, not just the held item.
        for (int i = 0; i < inventory.m_6643_(); i++) if (inventory.m_8020_(i).m_41720_() == item) return true;
        return false;
    }

    @Test
    void killerLevelsUpOwnerGetsBitsAndDrops() {
        Console.run("gamerule digimobsExpModifier 2", "restart"); // the world keeps its rules over a restart
        DigimonEntity wild = realize("realize agumon 4 64 0");
        ServerPlayer dev = Minecraft.m_91087_().f_91074_; // the host starts with the first line
        wild.stats.setLevel(10);
        // At 1 HP one hit kills.
        wild.m_21153_(1.0F);
        DigimonEntity partner = realize("realize tamed Dev greymon 0 64 0");
        partner.stats.setLuck(2000); // sure hits, and every drop roll succeeds
        int bits = DigimobsPlayerDataAccess.get(dev).getBits();
        String out = Console.run("tp 0 64 4", "offhand digimobs:digivice", "look " + partner.m_19879_(), "key select",
                "look " + wild.m_19879_(), "key attack");
        // Up to 40 rounds of 10 ticks; output is added up so every message from the fight stays in
        // out.
        for (int i = 0; i < 40 && wild.m_6084_(); i++) out += Console.run("tick 10");
        assertFalse(wild.m_6084_(), out);

        // (25 + 10 / 2) * 1 * 1.5 * 10 / 7 = 64 exp, times the exp modifier 2, beyond the 9 that level 1 needs:
        // level 2, 118 left
        assertTrue(out.contains("Greymon gained 128 exp."), out);
        assertTrue(out.contains("Greymon gained 12 dragon exp."), out);
        assertTrue(out.contains("Greymon leveled up!"), out);
        assertEquals(2, partner.stats.getLevel());
        assertEquals(118, partner.stats.getExp());
        // The level-up leaves energy at its maximum.
        assertEquals(partner.stats.getMaxEnergy(), partner.stats.getEnergy());
        // bits come on one roll in four: 3 * 10 / 2 = 15
        Matcher paid = Pattern.compile("Dev gained (\\d+) bits\\.").matcher(out);
        // The 15 bits are only expected when the roll paid out.
        assertEquals(paid.find() ? bits + 15 : bits, DigimobsPlayerDataAccess.get(dev).getBits(), out);
        // the rookie Dragon's Roar table goes straight into the owner's inventory
        for (Item item : new Item[]{ModItems.HPFLOPPYSMALL.get(), ModItems.EGFLOPPYSMALL.get(), ModItems.DRAGONCHIP.get()}) {
            assertTrue(holds(dev.m_150109_(), item), item.toString());
        }
    }

    @Test
    void aSpecialTheWildOneUsedIsLearnedOneKillInTen() {
        DigimonEntity partner = realize("realize tamed Dev agumon -20 64 0");
        Console.run("tp -20 64 4", "offhand digimobs:digivice", "look " + partner.m_19879_(), "key select");
        String out = "";
        // Learning is rolled one kill in ten, so up to 200 kills are tried.
        for (int i = 0; i < 200 && !out.contains("learned a new attack!"); i++) {
            DigimonEntity wild = realize("realize gabumon -16 64 0");
            // Marks hate_charge as the special the wild one used, the one the partner may learn.
            wild.getDigimon().m_128359_("usedspecial", "hate_charge");
            wild.m_21153_(1.0F);
            partner.abilitycooldown = 0;
            partner.stats.setSpecialAttack(200); // a level-up resets it
            partner.stats.setEnergy(partner.stats.getMaxEnergy());
            out = Console.run("look " + wild.m_19879_(), "key attack", "key signature");
            if (wild.m_6084_()) wild.m_146870_(); // the move was resisted: gone before it can strike back
            out += Console.run("tick 20"); // the body is gone after 20 ticks
        }
        assertTrue(out.contains("Agumon learned a new attack!"), out);
        int slot = 0;
        while (!partner.getSpecials().m_128461_("special" + slot).equals("hate_charge")) slot++;
        // The learned special takes the first free slot, so the slot after it must be empty.
        assertFalse(partner.getSpecials().m_128441_("special" + (slot + 1)));
    }

    @Test
    void tamedDeadBecomeEggsPvpOnesGoHomeAndMegaKillsMayLeaveACore() {
        DigimonEntity tamed = realize("realize tamed Dev metalgreymon 20 64 20");
        // The egg keeps a level: 9 here from a level-37 metalgreymon.
        tamed.stats.setLevel(37);
        Console.run("kill " + tamed.m_19879_());
        DigiEggEntity egg = Console.newest(DigiEggEntity.class);
        assertNotNull(egg);
        assertEquals("botaegg", egg.getInternalDigimonName());
        assertEquals(9, egg.stats.getLevel());
        assertTrue(egg.m_21830_(Minecraft.m_91087_().f_91074_));
        assertEquals(tamed.setup.getPersonality(), egg.setup.getPersonality());

        DigimonEntity pvp = realize("realize tamed Dev agumon 24 64 20");
        // A pvp Digimon goes back to its v-pet instead of leaving an egg.
        pvp.getDigimon().m_128379_("pvp", true);
        String out = Console.run("kill " + pvp.m_19879_());
        assertTrue(out.contains("Agumon was returned to its v-pet."), out);
        assertTrue(pvp.m_213877_());
        // The newest egg is still the first one, so the pvp death laid none.
        assertEquals(egg, Console.newest(DigiEggEntity.class));

        // a wild one that dies has no egg to come back as
        DigimonEntity wild = realize("realize agumon 28 64 20");
        Console.run("kill " + wild.m_19879_());
        assertEquals(egg, Console.newest(DigiEggEntity.class));

        // the fractal core comes one time in ten, at the first air block of the cube around the kill
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        // The cube runs 3 blocks back from the kill: 40 - 3 = 37 and 66 - 3 = 63, so the first air
        // block is at 37, 64, 37.
        BlockPos kill = new BlockPos(40, 66, 40); // the cube starts at y 63, the floor
        BlockPos core = new BlockPos(37, 64, 37);
        // Up to 500 tries at one in ten.
        for (int i = 0; i < 500 && level.m_8055_(core).m_60734_() != ModBlocks.FRACTALCORE.get(); i++) {
            DigimobsBattleHandler.trySpawnFractalCode(kill, level);
        }
        assertEquals(ModBlocks.FRACTALCORE.get(), level.m_8055_(core).m_60734_());
    }
}
