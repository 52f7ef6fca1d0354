package mod.cyan.digimobs.world.spawning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import host.Console;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.util.ModSpawnEventSubscriber;
import mod.cyan.digimobs.util.Vector3;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/**
 * The world spawner puts wild Digimon of the field guide near Dev, levelled by distance from
 * spawn, in the biome's skin; none while the config disables Digimon spawns.
 */
class NewSpawnerTest {
    @Test
    void spawnsWildDigimonNearDev() {
        Console.run("tp 0 64 -1500", "tick 400");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        List<DigimonEntity> wild = wild(level);
        assertEquals(4, wild.size()); // one every 100 ticks
        for (DigimonEntity d : wild) {
            // Morning on plains: only the species listing plains at all times, never burpmon (dusk, night).
            assertTrue(List.of("agumon", "gabumon").contains(d.getInternalDigimonName()));
            // Dev stands at 0 -1500, hence the + 1500 on z.
            double dist = Math.hypot(d.m_20185_(), d.m_20189_() + 1500);
            assertTrue(dist >= 20 && dist <= 50, "distance " + dist);
            // Floor comes before abs, so -1530.4 counts as 1531; at 10 -1530.4 that gives 1541,
            // which is level 16.
            int manhattan = Math.abs((int) Math.floor(d.m_20185_())) + Math.abs((int) Math.floor(d.m_20189_()));
            assertEquals(manhattan / 100 + 1, d.stats.getLevel());
            assertFalse(d.m_21824_());
            if (d.getInternalDigimonName().equals("agumon")) assertEquals("plains", d.setup.getSpecialTexture());
        }

        // The switch is set in memory, not through the file, and reset in finally so other tests
        // still get spawns.
        DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = true;
        try {
            Console.run("tp 0 64 1500", "tick 400");
            // These are still the four from before: none was added near the new spot.
            assertEquals(4, wild(level).size());
        } finally {
            DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value = false;
        }
    }

    @Test
    void levelBands() {
        Console.run();
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        // Sum of the axis distances from spawn (0 64 0), a level per 100 blocks, folded back every 100 levels.
        assertEquals(3, NewSpawner.getLevelBasedOnDistance(new Vector3(150, 164, 0), level));
        // 9950 / 100 + 1 = 100.
        assertEquals(100, NewSpawner.getLevelBasedOnDistance(new Vector3(9950, 64, 0), level));
        assertEquals(49, NewSpawner.getLevelBasedOnDistance(new Vector3(-7500, 64, 7500), level));
        assertEquals(52, NewSpawner.getLevelBasedOnDistance(new Vector3(25000, 64, 0), level));
        assertEquals(1001, NewSpawner.getLevelBasedOnDistance(new Vector3(100000, 64, 0), level));
        // 30 + |70 - 64| + |-40| = 76, the same axis-sum distance.
        assertEquals(76, ModSpawnEventSubscriber.distance(new BlockPos(0, 64, 0), 30, 70, -40));
    }

    private static List<DigimonEntity> wild(ServerLevel level) {
        List<DigimonEntity> list = new ArrayList<>();
        for (Entity e : level.m_8583_()) if (e instanceof DigimonEntity d) list.add(d);
        return list;
    }
}
