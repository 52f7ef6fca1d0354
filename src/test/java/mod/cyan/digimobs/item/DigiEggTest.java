package mod.cyan.digimobs.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigiEggEntity;
import mod.cyan.digimobs.entities.setup.helpers.Form;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/**
 * A Digi-egg item gets its baby on the first inventory tick; used, it becomes an egg entity tamed to Dev that
 * hatches into that baby when its age timer is up.
 */
class DigiEggTest {
    @Test
    void eggItemGetsItsBabyAndHatchesTamedToDev() {
        // Before any tick, the given egg's tooltip names no baby.
        assertFalse(Console.run("give digimobs:botaegg", "tooltip digimobs:botaegg").contains("Baby"));
        // No wild spawns appear during the ticks below.
        DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = true;
        assertTrue(Console.run("tick", "tooltip digimobs:botaegg").contains("Baby: botamon"));

        Console.run("use");
        DigiEggEntity egg = Console.newest(DigiEggEntity.class);
        assertTrue(Minecraft.m_91087_().f_91074_.m_21205_().m_41619_());
        assertSame(Minecraft.m_91087_().f_91074_, egg.m_269323_());
        assertEquals(Form.FormTypes.EGG, egg.stats.getForm());
        // A placed egg starts at bond 100.
        assertEquals(100, egg.stats.getBond());
        assertEquals("botamon", egg.digivolutions.getBabyForm());

        // 5990 plus 9 ticks stays below the 6000 the other eggs are set to, so hatching has not
        // begun; the next 50 ticks finish it.
        egg.stats.setDigimonAgeTimer(5990);
        Console.run("tick 9");
        assertFalse(egg.digivolutions.isEvolving());
        String hatched = Console.run("tick 50");
        assertTrue(hatched.contains("Botamon!"));
        assertEquals("botamon", egg.getInternalDigimonName());
        assertEquals(Form.FormTypes.BABY, egg.stats.getForm());
        assertSame(Minecraft.m_91087_().f_91074_, egg.m_269323_());
        // Hatching unlocks koromon as a next form.
        assertTrue(egg.digivolutions.getUnlockedForms().m_128441_("koromon"));

        // The Deft egg of the personality test names no baby and hatches into the one its data gives;
        // an egg whose baby is itself stays quiet past its timer.
        Console.run("inventory", "click Digimobs", "click Begin Story Mode", "click Deft");
        // Choosing Deft gives the treategg.
        assertTrue(Console.run("tooltip digimobs:treategg").contains("Treat Egg"));
        Console.run("use");
        DigiEggEntity treat = Console.newest(DigiEggEntity.class);
        treat.stats.setDigimonAgeTimer(6000);
        assertTrue(Console.run("tick 50").contains("Botamon!"));
        assertSame(Minecraft.m_91087_().f_91074_, treat.m_269323_());
        Console.run("give digimobs:kekoegg", "tick", "use");
        Console.newest(DigiEggEntity.class).stats.setDigimonAgeTimer(6000);
        // The kekoegg hatches into itself, so no chat line appears.
        assertFalse(Console.run("tick 50").contains("[chat]"));

        // A pool egg gets one baby of its pool and hatches into it.
        String pooled = Console.run("give digimobs:nsegg", "tick", "tooltip digimobs:nsegg");
        Console.run("use");
        DigiEggEntity pool = Console.newest(DigiEggEntity.class);
        String baby = pool.digivolutions.getBabyForm();
        // The baby is picked once, on the tick, so the tooltip and the hatched entity name the
        // same one.
        assertTrue(List.of("cocomon", "kiimon", "mokumon", "zurumon").contains(baby));
        assertTrue(pooled.contains("Baby: " + baby));
        assertSame(Minecraft.m_91087_().f_91074_, pool.m_269323_());
        pool.stats.setDigimonAgeTimer(6000);
        Console.run("tick 50");
        assertEquals(baby, pool.getInternalDigimonName());
        assertEquals(Form.FormTypes.BABY, pool.stats.getForm());
    }
}
