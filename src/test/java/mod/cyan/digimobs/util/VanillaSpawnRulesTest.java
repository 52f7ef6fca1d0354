/*
 * Drives the game through console commands. One test rewrites the common TOML config on disk and
 * reloads it between spawn attempts, restoring the saved text at the end. The other gives three
 * realized Digimon farm roles, links two of them through m_6710_, restarts, and checks entity
 * state and the list output.
 */
package mod.cyan.digimobs.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;

/**
 * The config switches deny vanilla hostile or passive spawns; farm projections leave with their chunk.
 */
class VanillaSpawnRulesTest {
    @Test
    void configSwitchesDenyVanillaSpawns() throws Exception {
        // Baseline, with the config as loaded before the test: a cow spawn must go through.
        assertFalse(denied("cow"));

        Path config = Path.of("run", "config", "digimobs-common.toml");
        // Kept so every edit starts from it and the finally block can put it back.
        String original = Files.readString(config);
        try {
            // If the file lacks this exact line, replace changes nothing and the zombie check
            // fails.
            load(config, original.replace("\"disable hostile mobs\" = false", "\"disable hostile mobs\" = true"));
            assertTrue(denied("zombie"));
            assertTrue(denied("creeper"));
            assertFalse(denied("cow"));
            // Built from original, not from the hostile edit, so hostile mobs are allowed again
            // here.
            load(config, original.replace("\"disable passive mobs\" = false", "\"disable passive mobs\" = true"));
            assertFalse(denied("zombie"));
            assertTrue(denied("cow"));
        } finally {
            load(config, original);
        }
    }

    @Test
    void farmProjectionsLeaveWithTheirChunk() {
        Console.run("realize agumon 4 64 4", "realize agumon 6 64 6", "realize gabumon 8 64 8");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        // Roles go by iteration order: the first DigimonEntity found becomes resident, the second
        // slotted, and each later one overwrites wild.
        DigimonEntity resident = null, slotted = null, wild = null;
        for (var e : level.m_8583_()) {
            if (!(e instanceof DigimonEntity d)) continue;
            if (resident == null) resident = d;
            else if (slotted == null) slotted = d;
            else wild = d;
        }
        resident.setFarmResident(true);
        resident.setFarmBounds(new BlockPos(4, 64, 4), 8);
        slotted.getPersistentData().m_128405_("DigiFarmSlot", 2);
        slotted.m_6710_(wild);
        wild.m_6710_(slotted);

        String after = Console.run("restart", "list");
        assertTrue(resident.m_213877_());
        assertFalse(after.contains(" at 4.0 64.0 4.0"), after); // a resident is never saved
        assertNull(slotted.m_5448_()); // a projection's target and path are dropped as it leaves
        assertSame(slotted, wild.m_5448_());
        assertTrue(after.contains("gabumon lv 1"));
    }

    // the spawn line either lists the mob or says it was denied
    private static boolean denied(String mob) {
        String out = Console.run("spawn " + mob + " 12 64 12");
        // Booleans compared with != act as exclusive or, so output with both texts or with neither
        // fails, printing out.
        assertTrue(out.contains("minecraft:" + mob + " hp") != out.contains("spawn of " + mob + " denied"), out);
        return out.contains("denied");
    }

    private static void load(Path config, String text) throws Exception {
        Files.writeString(config, text);
        // Writes before reloading; the reload is pointed at the file's parent folder, run/config.
        ModLoadingContext.get().loadConfigs("digimobs", config.getParent());
    }
}
