/*
 * Follows a Digimon into and out of a V-Pet. The first test sets the V-Pet up, stores a tamed
 * agumon and releases it. The released Digimon's grades and personality are compared with values
 * taken before storing. It then fills the inventory and stores from the Digivice, so the V-Pet
 * lands in the bank's saved data. The second test checks that a filled V-Pet refuses a second
 * Digimon and that sneaking keeps the stored one in.
 */
package mod.cyan.digimobs.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.block.digibank.BankInventory;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * A V-Pet is set up, stores an own Digimon (the entity goes, its data stays in the stack), shows it in its
 * tooltip and releases it with the same data; stored again from the Digivice with a full inventory, it goes to the
 * bank.
 */
class VPetTest {
    /**
     * Returns the player the console acts as; its inventory, level and UUID are used for the bank
     * lookup.
     */
    private static ServerPlayer dev() {
        return Minecraft.m_91087_().f_91074_;
    }

    @Test
    void vpetStoresShowsAndReleasesADigimonAndTheBankTakesItWhenTheInventoryIsFull() {
        Console.run("realize tamed Dev agumon 2 64 0");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);
        // Captured as text before storing, since the entity is then removed and only the stack
        // keeps its data.
        String stats = agumon.getStats().m_128469_("Grades").toString(), personality = agumon.setup.getPersonality();

        assertTrue(Console.run("give digimobs:vpet", "use").contains("The V-Pet is set up."));
        assertTrue(Console.run("use " + agumon.m_19879_(), "tick").contains("The Digimon was stored in the V-Pet."));
        assertTrue(agumon.m_213877_());
        ItemStack vpet = dev().m_21205_();
        assertEquals("agumon", vpet.m_41783_().m_128461_("internalname"));
        String tooltip = Console.run("tooltip digimobs:vpet");
        assertTrue(tooltip.contains("Agumon") && tooltip.contains("Level 1") && tooltip.contains("Tamer Dev"));

        // Using the filled V-Pet releases the Digimon; the newest Digimon is the released one, not
        // the removed original.
        Console.run("use", "tick");
        DigimonEntity released = Console.newest(DigimonEntity.class);
        assertFalse(released.m_213877_());
        assertEquals("agumon", released.getInternalDigimonName());
        assertEquals(stats, released.getStats().m_128469_("Grades").toString());
        assertEquals(personality, released.setup.getPersonality());
        assertSame(dev(), released.m_269323_());
        assertEquals(0, released.vpetcolor);
        // Once released, no V-Pet remains in the inventory.
        assertFalse(dev().m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ModItems.VPET.get()));

        // With every slot taken, the Digivice's store order sends the V-Pet to the bank.
        Console.run("give digimobs:digivice", "look " + released.m_19879_(), "key radial");
        // Slots 1 to 35 are filled with acorns and slot 0 is left as it is, so no slot is free for
        // the V-Pet.
        for (int i = 1; i < 36; i++) dev().m_150109_().m_6836_(i, new ItemStack(ModItems.ACORN.get()));
        Console.run("click Store", "tick");
        assertTrue(released.m_213877_());
        ServerLevel level = (ServerLevel) dev().m_9236_();
        // The bank is loaded from the world's saved data under digimobs_bank, or made new, then
        // written into a fresh compound so its entries can be read.
        CompoundTag bank = level.m_8895_().m_164861_(BankInventory::load, BankInventory::new, "digimobs_bank").m_7176_(new CompoundTag());
        // Entries are kept under the player's UUID string as a list of compounds, tag type 10;
        // entry 0 is the V-Pet just sent.
        CompoundTag banked = bank.m_128437_(dev().m_20148_().toString(), 10).m_128728_(0);
        assertEquals("agumon", banked.m_128469_("tag").m_128461_("internalname"));
    }

    @Test
    void vpetRefusesASecondDigimonAndKeepsItWhileSneaking() {
        Console.run("realize tamed Dev gabumon 4 64 4", "realize tamed Dev agumon 4 64 -4");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);
        // gabumon was realized just before agumon, so its id is one lower.
        DigimonEntity gabumon = (DigimonEntity) agumon.m_9236_().m_6815_(agumon.m_19879_() - 1);
        Console.run("give digimobs:vpet", "use", "use " + gabumon.m_19879_());
        ItemStack vpet = dev().m_21205_();
        // A filled V-Pet stores no second Digimon, and sneaking keeps the stored one in.
        assertFalse(Console.run("use " + agumon.m_19879_(), "tick").contains("stored"));
        assertFalse(agumon.m_213877_());
        assertEquals("gabumon", vpet.m_41783_().m_128461_("internalname"));
        // Sneaking while using leaves the same stack in hand with its digimon tag, so nothing was
        // released.
        Console.run("sneak on", "use", "tick", "sneak off");
        assertSame(vpet, dev().m_21205_());
        assertTrue(vpet.m_41783_().m_128441_("digimon"));
    }
}
