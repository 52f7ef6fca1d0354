/*
 * Exercises three items through console commands and direct calls. The D-Terminal registers a
 * species on first use and afterwards shows its page. The Mercy Wings absorb one bit from each of
 * six own Digimon until their mask is complete, and only then can be worn and glided with. The
 * partner menu's slots accept items by kind and by the partner's level. Each test first teleports
 * the player to an area of its own, so its use and look commands reach the Digimon it just
 * realized.
 */
package mod.cyan.digimobs.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The D-Terminal, the Mercy Wings and the equipment slots of a Digimon's menu.
 */
class SpecialItemsTest {
    /**
     * Reads the client's player afresh on each call rather than keeping it in a field.
     */
    private static LocalPlayer player() {
        return Minecraft.m_91087_().f_91074_;
    }

    @Test
    void dTerminalRegistersASpeciesOnceAndShowsItsPage() {
        // Teleport and realize three blocks away in a corner of its own, so the use reaches this
        // agumon.
        Console.run("tp -100 64 -100", "realize agumon -100 64 -97");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);
        String out = Console.run("give digimobs:dterminal", "use " + agumon.m_19879_());
        assertTrue(out.contains("Agumon has been registered to the D-Terminal."), out);
        assertTrue(DigimobsPlayerDataAccess.get(player()).isRegistered("agumon"));
        // A second use on the same species gives no second registration; the plain use then opens
        // the terminal's page for agumon.
        out = Console.run("use " + agumon.m_19879_(), "use", "screen", "close");
        assertFalse(out.contains("has been registered"), out);
        assertTrue(out.contains("screen DTerminalScreen") && out.contains("Agumon  (") && out.contains("element: Fire"), out);
        // Using the terminal leaves in the held stack's uuid tag the same string the player
        // reports.
        assertEquals(player().m_20149_(), player().m_21205_().m_41783_().m_128461_("uuid"));
    }

    @Test
    void mercyWingsTakeOneBitFromEachOfSixOwnDigimonThenGlide() {
        Console.run("tp 0 64 -200", "give digimobs:mercywings");
        ItemStack wings = player().m_21205_();
        Console.run("realize phoenixmon 0 64 -198");
        String out = Console.run("use " + Console.newest(DigimonEntity.class).m_19879_());
        // A wild phoenixmon gives nothing: the mask stays 0 and the tattered wings cannot go on
        // the chest.
        assertEquals(0, MercyWingsItem.getMask(wings));
        assertFalse(wings.m_41720_().canEquip(wings, EquipmentSlot.CHEST, player()));
        // Six species, one per bit of the mask; each is realized tamed to Dev and used with the
        // wings held, so the last output carries the completion messages.
        for (String species : new String[] {"phoenixmon", "herculeskabuterimon", "rosemon", "vikemon", "seraphimon", "magnadramon"}) {
            Console.run("realize tamed Dev " + species + " 0 64 -198");
            out = Console.run("use " + Console.newest(DigimonEntity.class).m_19879_());
        }
        assertTrue(out.contains("The Tattered Wings have become Mercy Wings!"), out);
        assertTrue(out.contains("Quest complete: On Mercy's Wings"), out);
        // After six absorptions the mask equals COMPLETE_MASK and the tooltip counts 6 of 6.
        assertEquals(MercyWingsItem.COMPLETE_MASK, MercyWingsItem.getMask(wings));
        assertTrue(Console.run("tooltip digimobs:mercywings").contains("Absorbed Data: 6/6"));

        MercyWingsItem item = (MercyWingsItem) wings.m_41720_();
        assertTrue(item.canEquip(wings, EquipmentSlot.CHEST, player()) && !item.canEquip(wings, EquipmentSlot.HEAD, player()));
        // Once complete, the wings fit only the chest slot of the two tried and allow elytra
        // flight; the flight tick is called with 20.
        assertTrue(item.canElytraFly(wings, player()) && item.elytraFlightTick(wings, player(), 20));
    }

    @Test
    void equipmentSlotsTakeTheirKindFromTheRequiredLevelAndHandWrongItemsBack() {
        Console.run("tp 200 64 0", "realize tamed Dev agumon 200 64 2");
        DigimonEntity partner = Console.newest(DigimonEntity.class);
        Console.run("give digimobs:digivice", "look " + partner.m_19879_(), "key radial", "click Menu");
        // The menu comes from the screen the Menu click left open; its slots 0, 1 and 2 are the
        // partner's equipment.
        AbstractContainerMenu menu = ((AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_).m_6262_();
        ItemStack sword = new ItemStack(ModItems.BEASTSWORD.get());
        ItemStack armour = new ItemStack(ModItems.AZULONGARMOR.get());
        ItemStack gem = new ItemStack(ModItems.GEMCENTER.get());
        // At the partner's starting level the weapon and armour slots refuse their items while
        // slot 2 already takes the gem, and each slot turns down the other kinds.
        assertFalse(menu.f_38839_.get(0).m_5857_(sword) || menu.f_38839_.get(1).m_5857_(armour));
        assertTrue(menu.f_38839_.get(2).m_5857_(gem));
        assertFalse(menu.f_38839_.get(0).m_5857_(gem) || menu.f_38839_.get(2).m_5857_(armour));
        // Raising the partner to level 10 opens slots 0 and 1 to the sword and the armour.
        partner.stats.setLevel(10);
        assertTrue(menu.f_38839_.get(0).m_5857_(sword) && menu.f_38839_.get(1).m_5857_(armour));

        // shift-click from the hotbar fills the first slot that takes it
        player().m_150109_().m_6836_(0, sword);
        // Quick-moving menu slot 38, where the hotbar sword sits, fills the partner's slot 0, the
        // first that accepts it.
        menu.m_7648_(player(), 38);
        assertEquals(ModItems.BEASTSWORD.get(), partner.inventory.m_8020_(0).m_41720_());

        // an item put straight into the wrong slot goes back to the owner
        partner.inventory.m_6836_(1, gem.m_41777_());
        assertTrue(partner.inventory.m_8020_(1).m_41619_());
        assertTrue(player().m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ModItems.GEMCENTER.get()));
        Console.run("close");
    }
}
