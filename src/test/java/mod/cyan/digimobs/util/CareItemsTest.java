/*
 * Uses care items on tamed Digimon through Console commands and checks the stat, effect, inventory
 * or model change each one makes. Whether an item was consumed is judged by the held stack's
 * count: 0 means it was used up, 1 means it was kept. The first test covers the effects, the
 * second the cases where an item is refused, and the third healing on a species that has no
 * field-guide entry.
 */
package mod.cyan.digimobs.util;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.init.ModPotions;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/**
 * Care items used on an own Digimon: floppies, cures, stat chips, byte items, toys, alarm clock, evoliner,
 * saddle, shears.
 */
class CareItemsTest {
    /**
     * The tests compare this count with 0 when the item should be used up and with 1 when it
     * should be kept.
     */
    private static int held() {
        return Minecraft.m_91087_().f_91074_.m_21205_().m_41613_();
    }

    @Test
    void careItemsHealCureRaiseAndRide() {
        // The saddle goes into the accessory slot through the menu; an empty hand then mounts the partner.
        DigimonEntity greymon = realize("realize tamed Dev greymon 2 64 0");
        // The saddle is placed through the digivice menu on the looked-at greymon, not by using it
        // directly.
        Console.run("give digimobs:digizoidsaddle", "offhand digimobs:digivice", "look " + greymon.m_19879_(), "key radial",
                "click Menu", "click Digizoid Saddle", "close");
        // Slot 2 of the Digimon's own inventory is the slot the saddle is expected in.
        assertEquals(ModItems.DIGIZOIDSADDLE.get(), greymon.inventory.m_8020_(2).m_41720_());
        // With the saddle fitted, using greymon with the hand now empty makes the player ride it.
        Console.run("use " + greymon.m_19879_());
        assertSame(greymon, Minecraft.m_91087_().f_91074_.m_20202_());

        DigimonEntity agumon = realize("realize tamed Dev agumon 4 64 0");
        String id = " " + agumon.m_19879_();
        // Health is dropped to 1 so that the heal has room to show.
        agumon.m_21153_(1);
        Console.run("give digimobs:hpfloppysmall", "use" + id);
        // The small floppy adds 50: 1 + 50 = 51, or less when the maximum health is lower.
        assertEquals(Math.min(51, agumon.m_21233_()), agumon.m_21223_());

        int energy = agumon.stats.getEnergy();
        Console.run("give digimobs:egfloppysmall", "use" + id);
        // The energy floppy adds 25, capped at the maximum energy.
        assertEquals(Math.min(energy + 25, agumon.stats.getMaxEnergy()), agumon.stats.getEnergy());

        agumon.m_7292_(new MobEffectInstance(ModPotions.POISON.get(), 200, 0));
        Console.run("give digimobs:poisonrecovery", "use" + id);
        assertFalse(agumon.m_21023_(ModPotions.POISON.get()));
        assertEquals(0, held());

        int attack = agumon.stats.getAttack();
        // Two chips are given but only one is used: the bonus count goes 0 to 1 and attack rises
        // by 1.
        Console.run("give digimobs:atkchip 2", "use" + id);
        assertEquals(1, agumon.stats.getBonusLimit());
        assertEquals(attack + 1, agumon.stats.getAttack());

        Console.run("give digimobs:byte", "use" + id);
        // The check allows either 500 or more exp or a level-up, since enough exp can raise the
        // level and spend it.
        assertTrue(agumon.stats.getExp() >= 500 || agumon.stats.getLevel() > 1);
        assertEquals(0, held());

        // agumon is a Vaccine: the wristwatch bonds, the Data toy does nothing.
        int bond = agumon.stats.getBond();
        // The bond rises by 1 only from the wristwatch. The Data cardgame is kept because agumon
        // is a Vaccine.
        Console.run("give digimobs:wristwatch", "use" + id, "give digimobs:cardgame", "use" + id);
        assertEquals(bond + 1, agumon.stats.getBond());
        assertEquals(1, held());

        int age = agumon.stats.getDigimonAge(), slots = agumon.digivolutions.getEmptySlots();
        Console.run("give digimobs:alarmclock", "use" + id);
        assertEquals(age + 1, agumon.stats.getDigimonAge());
        // Both the message and the one extra empty slot are checked.
        assertTrue(Console.run("give digimobs:evoliner", "use" + id).contains("A new evolution slot opened!"));
        assertEquals(slots + 1, agumon.digivolutions.getEmptySlots());

        DigimonEntity gabumon = realize("realize tamed Dev gabumon -4 64 0");
        Console.run("give minecraft:shears", "use " + gabumon.m_19879_());
        assertEquals("bald", gabumon.setup.getSpecialModel());
    }

    @Test
    void careItemsAreRefusedWhenTheyCannotAct() {
        DigimonEntity agumon = realize("realize tamed Dev agumon 4 64 4");
        String id = " " + agumon.m_19879_();

        // Full health keeps the floppy; no status keeps the cure.
        Console.run("give digimobs:hpfloppysmall", "use" + id, "give digimobs:poisonrecovery", "use" + id);
        assertEquals(1, held());

        // The fiftieth chip is the last one taken.
        agumon.stats.incrementBonusLimit(49);
        Console.run("give digimobs:defchip 2", "use" + id);
        assertEquals(50, agumon.stats.getBonusLimit());
        assertTrue(Console.run("use" + id).contains("This Digimon cannot take any more chips."));
        assertEquals(1, held());
        assertEquals(50, agumon.stats.getBonusLimit());

        // Level 100 takes no more byte items.
        agumon.stats.setLevel(100);
        int exp = agumon.stats.getExp();
        Console.run("give digimobs:byte", "use" + id);
        assertEquals(exp, agumon.stats.getExp());
        assertEquals(1, held());

        // Shears only give the bald model to the gabumon line.
        Console.run("give minecraft:shears", "use" + id);
        assertFalse("bald".equals(agumon.setup.getSpecialModel()));
    }

    @Test
    void ownerItemsActOnASpeciesWithNoFieldGuideEntry() {
        // angemon, a branch item's species, has no field-guide entry here
        DigimonEntity digi = realize("realize tamed Dev agumon 6 64 0");
        // The species is switched after realizing, so the heal has to work for a Digimon with no
        // field-guide entry. It still heals 1 + 50 capped at the maximum and uses up the floppy.
        digi.setup.setDigimon("angemon");
        digi.m_21153_(1);
        String out = Console.run("give digimobs:hpfloppysmall", "use " + digi.m_19879_());
        assertEquals(Math.min(51, digi.m_21233_()), digi.m_21223_(), out);
        assertEquals(0, held());
    }
}
