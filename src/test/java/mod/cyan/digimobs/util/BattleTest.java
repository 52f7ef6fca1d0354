package mod.cyan.digimobs.util;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/**
 * An ordered Digimon fights a wild one; hits follow the battle formula and reach the owner's
 * combat log, and GUTS from a special leaves 1 HP.
 */
class BattleTest {
    @Test
    void orderedAttackHitsLogsSpecialsAndGutsSurvives() {
        DigimonEntity wild = realize("realize greymon 4 64 0");
        DigimonEntity partner = realize("realize tamed Dev agumon 0 64 0");
        wild.setup.setPassive("None");
        wild.m_21557_(true); // it stands and takes the hits: a blow or status from it could stop the partner
        // Selecting the partner and then looking at the wild one turns the attack key into an
        // order for that target.
        Console.run("tp 0 64 4", "offhand digimobs:digivice", "look " + partner.m_19879_(), "key select",
                "look " + wild.m_19879_(), "key attack");

        // physical hits (or misses) show in the owner's HUD log; each one is checked while fresh
        Pattern hit = Pattern.compile("Agumon (dealt (\\d+) damage|missed)\\.");
        // Starting empty makes the loop run at least once.
        String out = "";
        // At most 60 rounds of 10 ticks, 600 ticks in all, before giving up.
        for (int i = 0; i < 60 && !hit.matcher(out).find(); i++) out = Console.run("tick 10", "hud");
        Matcher m = hit.matcher(out);
        assertTrue(m.find(), out);
        // At least the logged amount: another hit may land before the log is read. A miss has no
        // number to check.
        if (m.group(2) != null) assertTrue(wild.m_21233_() - wild.m_21223_() >= Integer.parseInt(m.group(2)), out);

        partner.stats.setEnergy(partner.stats.getMaxEnergy());
        partner.setup.setSpecial1("safety_guard");
        // Full energy and no cooldown, so the key press fires the special straight away.
        partner.abilitycooldown = 0;
        out = Console.run("key special1", "hud");
        assertTrue(out.contains("Agumon gained Guts."), out);
        assertTrue(partner.hasGuts());
        // A kill command on a Digimon holding Guts leaves it at 1 HP and alive.
        Console.run("kill " + partner.m_19879_());
        assertEquals(1.0F, partner.m_21223_());
        assertTrue(partner.m_6084_());
    }

    @Test
    void hitRateStrengthTableRatioLimitsAndAdvantages() {
        DigimonEntity agumon = realize("realize agumon 20 64 20");
        DigimonEntity gabumon = realize("realize gabumon 22 64 20");
        DigimonEntity burpmon = realize("realize burpmon 24 64 20");
        DigimonEntity wargreymon = realize("realize wargreymon 26 64 20");
        DigimonEntity metalgarurumon = realize("realize metalgarurumon 28 64 20");
        DigimonEntity allomon = realize("realize allomon 30 64 20");

        // hit rate: 75 + (accuracy - evasion) / 2 - 2 * level gap, kept within 20..95
        agumon.stats.setLuck(40); // accuracy 30
        gabumon.stats.setSpeed(20); // evasion 10
        agumon.stats.setLevel(10);
        gabumon.stats.setLevel(15);
        assertEquals(75 + 10 - 10, DigimobsBattleHandler.getHitRate(agumon, gabumon));
        gabumon.stats.setLevel(60);
        // A gap of 50 levels gives 75 + 10 - 100 = -15, raised to the floor of 20.
        assertEquals(20, DigimobsBattleHandler.getHitRate(agumon, gabumon));
        gabumon.stats.setLevel(1);
        agumon.stats.setLuck(400);
        // Luck 400 pushes the rate far past the cap, so it is held at 95.
        assertEquals(95, DigimobsBattleHandler.getHitRate(agumon, gabumon));

        // strength bonus: attack minus defense, in bands
        int[][] bands = {{20, 6}, {8, 3}, {0, 2}, {-5, 1}, {-7, 0}, {-8, 0}, {-10, 0}, {-15, -1}, {-16, -1}, {-18, -1}, {-30, -4}};
        for (int[] band : bands) {
            agumon.stats.setAttack(50 + band[0]);
            // Defense stays 50, so an attack of 50 + gap gives exactly that gap.
            gabumon.stats.setDefense(50);
            assertEquals(band[1], DigimobsBattleHandler.getMonsterfSTRFormula(agumon, gabumon), "gap " + band[0]);
        }

        // the pieces of the roll range meet at their borders
        assertEquals(1.0F, DigimobsBattleHandler.wRatioUpperLimit(0.6F));
        assertEquals(1.5F, DigimobsBattleHandler.wRatioUpperLimit(1.2F), 1e-6F);
        assertEquals(0.0F, DigimobsBattleHandler.wRatioUpperLimit(-0.1F));
        assertEquals(0.0F, DigimobsBattleHandler.wRatioLowerLimit(0.2F));
        assertEquals(1.0F, DigimobsBattleHandler.wRatioLowerLimit(1.3F));
        assertEquals(2.625F, DigimobsBattleHandler.wRatioLowerLimit(3.0F), 1e-6F);

        // attributes: data > vaccine > virus > data, bug on one side turns it round, free is neutral
        assertEquals(0.35F, DigimobsBattleHandler.getAttributeAdvantage(gabumon, agumon), 1e-6F);
        assertEquals(-0.35F, DigimobsBattleHandler.getAttributeAdvantage(agumon, gabumon), 1e-6F);
        assertEquals(0.35F, DigimobsBattleHandler.getAttributeAdvantage(burpmon, gabumon), 1e-6F);
        assertEquals(0.35F, DigimobsBattleHandler.getAttributeAdvantage(agumon, burpmon), 1e-6F);
        // Bug on gabumon turns its +0.35 against agumon into -0.35.
        gabumon.m_7292_(new MobEffectInstance(ModPotions.BUG.get(), 200, 0));
        assertEquals(-0.35F, DigimobsBattleHandler.getAttributeAdvantage(gabumon, agumon), 1e-6F);
        // fields: only the winner of a pair gains
        assertEquals(0.25F, DigimobsBattleHandler.getFieldAdvantage(agumon, metalgarurumon), 1e-6F);
        // The loser of a field pair gets 0, not a negative value.
        assertEquals(0.0F, DigimobsBattleHandler.getFieldAdvantage(metalgarurumon, agumon));
        // forms: half a point per stage, armour is neutral
        assertEquals(1.5F, DigimobsBattleHandler.getFormAdvantage(wargreymon, agumon));
        assertEquals(-1.5F, DigimobsBattleHandler.getFormAdvantage(agumon, wargreymon));
        // Armour gives 0 even against a mega.
        assertEquals(0.0F, DigimobsBattleHandler.getFormAdvantage(allomon, wargreymon));

        // an advantage of -1 or less zeroes the damage; no luck over speed, no critical
        assertEquals(0.0D, DigimobsBattleHandler.computePhysicalDamage(agumon, gabumon, 40, -1.5F, false));
        agumon.stats.setLuck(5);
        gabumon.stats.setSpeed(5);
        // Luck 5 against speed 5 is not luck over speed.
        assertFalse(DigimobsBattleHandler.isCriticalHit(agumon, gabumon));
        // a wild Digimon without a weapon hits with its form's base: rookie 13, mega 38
        assertEquals(13, DigimobsBattleHandler.getMonsterBaseDamage(agumon));
        assertEquals(38, DigimobsBattleHandler.getMonsterBaseDamage(wargreymon));
        // Removed so they do not stay at these coordinates for later tests.
        for (DigimonEntity d : new DigimonEntity[]{agumon, gabumon, burpmon, wargreymon, metalgarurumon, allomon}) d.m_146870_();
    }

    @Test
    void aWildDigimonHitsThePlayerForItsFormsAmount() {
        // a wild rookie that Dev hits strikes back for a rookie's 6 against a player
        DigimonEntity wild = realize("realize agumon 2 64 -8");
        Player dev = Minecraft.m_91087_().f_91074_;
        // The hit provokes the wild one into striking back.
        Console.run("tp 0 64 -8", "attack " + wild.m_19879_());
        float before = dev.m_21223_();
        for (int i = 0; i < 100 && dev.m_21223_() == before; i++) Console.run("tick");
        // Removed before the check so no second strike lowers health further.
        wild.m_146870_();
        // An exact 6 means one strike was counted.
        assertEquals(before - 6.0F, dev.m_21223_());
    }
}
