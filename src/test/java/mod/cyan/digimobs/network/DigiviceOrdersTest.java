/*
 * Checks how a held Digivice turns look and key commands into orders for a partner. Selecting
 * writes the partner's id into the Digivice's digiid tag. The attack key sets the partner's target
 * and enemy info, and the signature and special keys spend energy and start a cooldown. Orders are
 * refused with No Partner Selected until an own tamed Digimon is selected, and a killed partner
 * counts as none. The radial menu is driven by click commands; in these tests Store only removed a
 * partner that had come out of a V-Pet.
 */
package mod.cyan.digimobs.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * With a Digivice in hand, keys aimed at a Digimon select the partner, order attacks and
 * specials; the radial menu's buttons sit, toggle pvp and store the partner.
 */
class DigiviceOrdersTest {
    @Test
    void keysSelectAttackAndUseSpecialsOnlyWithEnergyAndNoCooldown() {
        Console.run("realize tamed Dev agumon 0 64 2");
        DigimonEntity partner = Console.newest(DigimonEntity.class);
        Console.run("realize agumon 4 64 2");
        DigimonEntity wild = Console.newest(DigimonEntity.class);
        // No partner is selected yet, so the attack key is refused even though a target is in
        // sight.
        String out = Console.run("give digimobs:digivice", "look " + wild.m_19879_(), "key attack");
        assertTrue(out.contains("No Partner Selected"), out);

        // Select while looking at the partner, then attack while looking at the wild agumon; the
        // partner takes it as target and the species becomes discovered.
        Console.run("look " + partner.m_19879_(), "key select", "look " + wild.m_19879_(), "key attack");
        ItemStack digivice = Minecraft.m_91087_().f_91074_.m_21205_();
        assertEquals(partner.m_19879_(), digivice.m_41783_().m_128451_("digiid"));
        assertSame(wild, partner.m_5448_());
        // getEnemyInfo holds the target's id, or -1 when there is no enemy, as the next test
        // checks.
        assertEquals(wild.m_19879_(), partner.getEnemyInfo());
        assertTrue(DigimobsPlayerDataAccess.get(Minecraft.m_91087_().f_91074_).isDiscovered("agumon"));

        partner.stats.setEnergy(0);
        out = Console.run("key signature", "hud");
        assertTrue(out.contains("Not enough energy!"), out);
        // Refused for lack of energy, the special also starts no cooldown.
        assertEquals(0, partner.abilitycooldown);

        partner.stats.setEnergy(partner.stats.getMaxEnergy());
        out = Console.run("key signature", "hud");
        assertTrue(out.contains("Pepper Breath!"), out);
        // Pepper Breath costs 10 energy, so from full the energy drops by exactly 10.
        assertEquals(partner.stats.getMaxEnergy() - 10, partner.stats.getEnergy());
        assertTrue(partner.abilitycooldown > 0);
        // While the cooldown runs a second press is refused and costs no energy.
        out = Console.run("key signature");
        assertTrue(out.contains("Your partner cannot use that special now!"), out);
        assertEquals(partner.stats.getMaxEnergy() - 10, partner.stats.getEnergy());
        // an empty special slot is refused as well
        partner.abilitycooldown = 0;
        out = Console.run("key special1");
        assertTrue(out.contains("Your partner cannot use that special now!"), out);
    }

    @Test
    void onlyAnOwnPartnerTakesOrdersAndNotAtItselfOrOnceGone() {
        // Placed around -20, -20, away from the other tests' Digimon.
        Console.run("tp -20 64 -20", "realize gabumon -16 64 -20");
        DigimonEntity wild = Console.newest(DigimonEntity.class);
        Console.run("realize agumon -24 64 -20");
        DigimonEntity other = Console.newest(DigimonEntity.class);
        Console.run("give digimobs:digivice", "look " + wild.m_19879_(), "key select");
        ItemStack digivice = Minecraft.m_91087_().f_91074_.m_21205_();
        // A wild Digimon cannot be selected: the Digivice ends up with no digiid, or no tag at
        // all.
        assertFalse(digivice.m_41783_() != null && digivice.m_41783_().m_128441_("digiid"));
        String out = Console.run("look " + other.m_19879_(), "key attack");
        assertTrue(out.contains("No Partner Selected"), out);
        assertNull(wild.m_5448_());
        assertEquals(-1, wild.getEnemyInfo());

        // the partner ordered at itself gets no enemy; one that is gone is no partner
        Console.run("realize tamed Dev agumon -20 64 -17");
        DigimonEntity partner = Console.newest(DigimonEntity.class);
        // Attacking while still looking at the selected partner orders it at itself.
        Console.run("look " + partner.m_19879_(), "key select", "key attack");
        assertNull(partner.m_5448_());
        assertEquals(-1, partner.getEnemyInfo());
        // After the kill the selected id points at nothing; the order is refused with the usual
        // message and no exception in the output.
        out = Console.run("kill " + partner.m_19879_(), "look " + other.m_19879_(), "key attack");
        assertTrue(out.contains("No Partner Selected") && !out.contains("Exception"), out);
    }

    @Test
    void radialSitsTogglesPvpAndStoresOnlyAVPetDigimon() {
        Console.run("tp 20 64 20", "realize tamed Dev agumon 20 64 22");
        DigimonEntity partner = Console.newest(DigimonEntity.class);
        Console.run("give digimobs:digivice", "look " + partner.m_19879_(), "key radial", "click Sit");
        assertTrue(partner.m_21827_());
        Console.run("key radial", "click PvP");
        assertTrue(partner.getDigimon().m_128471_("pvp"));
        // PvP is toggled back off, then Store on a partner never held in a V-Pet leaves it in the
        // world.
        Console.run("key radial", "click PvP", "key radial", "click Store");
        assertFalse(partner.getDigimon().m_128471_("pvp"));
        assertFalse(partner.m_213877_());

        // one let out of a V-Pet can go back into a V-Pet, which completes "vwhat"
        Console.run("inventory", "click Digimobs", "click Active Quests", "click V-What?", "close");
        // Set the V-Pet up, store the partner, release it with a second use, then give a Digivice
        // for the radial menu.
        Console.run("give digimobs:vpet", "use", "use " + partner.m_19879_(), "use", "give digimobs:digivice");
        DigimonEntity released = Console.newest(DigimonEntity.class);
        String out = Console.run("look " + released.m_19879_(), "key radial", "click Store");
        assertTrue(released.m_213877_());
        assertTrue(out.contains("Quest complete: V-What?"), out);
        DigimobsPlayerData data = DigimobsPlayerDataAccess.get(Minecraft.m_91087_().f_91074_);
        assertTrue(data.hasCompletedQuest("vwhat"));
    }
}
