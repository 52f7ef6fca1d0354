package mod.cyan.digimobs.effects;

import static host.Console.realize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/**
 * Statuses land from specials, keep the sufferer from acting, tick (poison, regen, recharge)
 * and are cured with their recovery item.
 */
class StatusEffectsTest {
    /**
     * Runs through console input, so the special, the HUD text and the recovery item all take the
     * same path a player's keys take.
     */
    @Test
    void specialsInflictSleepAndPoisonWhichBlockAndAreCured() {
        DigimonEntity target = realize("realize tamed Dev greymon 0 64 0");
        DigimonEntity caster = realize("realize tamed Dev agumon 0 64 4");
        Console.run("tp 0 64 8", "offhand digimobs:digivice", "look " + caster.m_19879_(), "key select",
                "look " + target.m_19879_(), "key attack");
        caster.stats.setSpecialAttack(200); // magic hit rate 95: never fully resisted
        // A full tank, so the special is not refused for energy.
        caster.stats.setEnergy(caster.stats.getMaxEnergy());
        caster.setup.setSpecial1("idle_bubble");
        String out = Console.run("key special1", "hud");
        assertTrue(out.contains("Idle Bubble!"), out);
        assertTrue(target.isAsleep());

        // the sleeper strikes back at the caster's hits, and cannot
        String log = "";
        // Polls every 5 ticks, up to 60 times (300 ticks), and stops once the line shows, because
        // when the sleeper's turn comes depends on the fight.
        for (int i = 0; i < 60 && !log.contains("Greymon is asleep and cannot"); i++) log = Console.run("tick 5", "hud");
        assertTrue(log.contains("Greymon is asleep and cannot"), log); // the HUD wraps the line

        caster.setup.setSpecial1("venom_trap");
        // Clears the first special's cooldown so the second key press is not refused.
        caster.abilitycooldown = 0;
        out = Console.run("key special1", "hud");
        // Poison landing on a sleeper also wakes it, so one message covers both checks below.
        assertTrue(out.contains("Greymon woke up when Poison was"), out);
        assertFalse(target.isAsleep());
        assertTrue(target.isPoisoned());

        // Two items are given so that using one leaves a count of 1 to check.
        out = Console.run("give digimobs:poisonrecovery 2", "use " + target.m_19879_());
        assertFalse(target.isPoisoned());
        assertEquals(1, Minecraft.m_91087_().f_91074_.m_21205_().m_41613_());
        Console.run("use " + target.m_19879_()); // nothing left to cure: the item stays
        assertEquals(1, Minecraft.m_91087_().f_91074_.m_21205_().m_41613_());
    }

    @Test
    void gatesAndTicks() {
        DigimonEntity digi = realize("realize tamed Dev gabumon 30 64 30");
        DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = true; // no wild spawn walks in to fight
        digi.setup.setPassive("None"); // a rare rolled passive would heal it
        Console.run("tp 40 64 40");
        // With no status at all, neither skills nor plain actions are stopped.
        assertFalse(StatusEffectHandler.tryPreventAction(digi, true));
        // stun is used up by the one action it stops; dot stops skills only
        digi.m_7292_(new MobEffectInstance(ModPotions.STUN.get(), 600, 0));
        assertTrue(StatusEffectHandler.tryPreventAction(digi, false));
        assertFalse(digi.isStunned());
        assertFalse(StatusEffectHandler.tryPreventAction(digi, false));
        digi.m_7292_(new MobEffectInstance(ModPotions.DOT.get(), 600, 0));
        assertFalse(StatusEffectHandler.tryPreventAction(digi, false));
        assertTrue(StatusEffectHandler.tryPreventAction(digi, true));
        // The status name matches after trimming and ignoring case; the second cure finds nothing
        // and returns false.
        assertTrue(StatusEffectHandler.cureStatus(digi, " Dot "));
        assertFalse(StatusEffectHandler.cureStatus(digi, "dot"));

        // poison hits for its potency whenever the time left is one past a multiple of 60
        float hp = digi.m_21223_();
        // Duration 61, amplifier 4: the first tick hits at 61 left (60 + 1) for 4, the second at 1
        // left (0 + 1) for 4 more.
        digi.m_7292_(new MobEffectInstance(ModPotions.POISON.get(), 61, 4));
        Console.run("tick 1");
        assertEquals(hp - 4, digi.m_21223_());
        Console.run("tick 60");
        assertEquals(hp - 8, digi.m_21223_());

        // Revitalize regenerates 5 every 3 seconds, but not while injured
        digi.setup.setPassive("Revitalize");
        // Injury lasts 200 ticks, so after 100 ticks health has not moved.
        digi.m_7292_(new MobEffectInstance(ModPotions.INJURY.get(), 200, 0));
        Console.run("tick 100");
        assertEquals(hp - 8, digi.m_21223_());
        Console.run("tick 200");
        // Once injury ends, at least one heal of 5 lands: hp - 8 + 5 = hp - 3.
        assertTrue(digi.m_21223_() >= hp - 3);

        // Recharge tops energy up by 3 from half or less, but not while diseased
        digi.setup.setPassive("Recharge");
        digi.stats.setEnergy(0);
        // Disease lasts 200 ticks, so after 100 ticks energy is still 0.
        digi.m_7292_(new MobEffectInstance(ModPotions.DISEASE.get(), 200, 0));
        Console.run("tick 100");
        assertEquals(0, digi.stats.getEnergy());
        Console.run("tick 200");
        assertTrue(digi.stats.getEnergy() >= 3);
        // Energy starts at 0 and rises only in steps of 3, so any value reached is a multiple of
        // 3.
        assertEquals(0, digi.stats.getEnergy() % 3);
    }
}
