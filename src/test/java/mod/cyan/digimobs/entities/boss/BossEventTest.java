/*
 * Drives the boss event by killing wild WarGreymon at one spot until the kill output announces a
 * boss. It then checks the boss's profile and that a second event cannot start while one is
 * active. It also checks that a boss moved away from its arena is pulled back, and that its death
 * ends the event, marks it defeated and sets a cooldown. Clearing that cooldown lets the same
 * helper bring a second boss, which is then left alone until it despawns without counting as
 * defeated.
 */
package mod.cyan.digimobs.entities.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/**
 * A wild Mega's death may start a boss event (2 in 100); the boss comes from its profile, keeps to its
 * arena, its death ends the event with a cooldown, and with no player near it despawns.
 */
class BossEventTest {
    /**
     * Each round realizes a WarGreymon, kills it and searches the console output for the
     * announcement; the boss is then the newest Digimon. The loop stops after 600 kills, failing
     * the test rather than running forever.
     */
    private static DigimonEntity killMegasUntilABossComes() {
        for (int i = 0; i < 600; i++) {
            Console.run("realize wargreymon 40 64 40");
            DigimonEntity mega = Console.newest(DigimonEntity.class);
            if (Console.run("kill " + mega.m_19879_()).contains("An unclassified Spiral has appeared")) {
                DigimonEntity boss = Console.newest(DigimonEntity.class);
                assertTrue(BossEntityHelper.isBoss(boss));
                return boss;
            }
        }
        throw new AssertionError("no boss in 600 Mega kills");
    }

    @Test
    void aMegaKillStartsTheEventAndTheBossKeepsToItsArena() {
        DigimonEntity boss = killMegasUntilABossComes();
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        BossWorldData data = BossWorldData.get(level);
        // azulongmon requires wargreymon's defeat first
        assertEquals("wargreymon", boss.getInternalDigimonName());
        assertEquals(100, boss.stats.getLevel());
        assertEquals("Boss", boss.setup.getPersonality());
        assertTrue(data.isActiveBoss(boss.m_20148_()));
        // While the event is active, 100 more kills must never announce another boss.
        for (int i = 0; i < 100; i++) { // one event at a time
            Console.run("realize wargreymon 40 64 40");
            assertFalse(Console.run("kill " + Console.newest(DigimonEntity.class).m_19879_()).contains("An unclassified Spiral"));
        }

        BlockPos arena = data.getArenaCenter();
        // The boss is placed 60 blocks east of the arena centre, and after 20 ticks its x must be
        // back within one block of the centre's middle, at arena x + 0.5.
        boss.m_6021_(arena.m_123341_() + 60, arena.m_123342_(), arena.m_123343_());
        Console.run("tick 20");
        assertEquals(arena.m_123341_() + 0.5D, boss.m_20185_(), 1.0D);

        Console.run("kill " + boss.m_19879_());
        assertFalse(data.hasActiveEvent());
        assertTrue(data.hasDefeated("wargreymon"));
        assertTrue(data.getCooldownEndTick() > level.m_46467_());

        // Without clearing the cooldown, the helper's kills could not start the second event.
        data.setCooldownEndTick(0); // the 15 minutes are over
        DigimonEntity azulongmon = killMegasUntilABossComes();
        assertEquals("azulongmon", azulongmon.getInternalDigimonName());
        assertEquals(ModItems.AZULONGSTAFF.get(), azulongmon.inventory.m_8020_(0).m_41720_());
        assertEquals("Recharge", azulongmon.setup.getPassive());

        // With the player 1000 blocks away, 700 ticks is enough for the unattended boss to be
        // removed and the event closed, and the boss is not recorded as defeated.
        Console.run("tp 1000 64 1000", "tick 700");
        assertTrue(azulongmon.m_213877_());
        assertFalse(data.hasActiveEvent());
        assertFalse(data.hasDefeated("azulongmon"));
    }
}
