/*
 * Follows wild Digimon through migration from start to finish. In the first test, two eligible
 * agumon far from the player leave on the same tick and become one two-member pack, which survives
 * a restart and advances its migration steps as ticks pass. The player is then moved to the pack's
 * current target chunk, one round at a time, until the spawner brings a member back, and taming
 * that member ends its migration. The second test checks the entry rules (age, the pause after a
 * respawn) and that killing a Digimon drops its record.
 */
package mod.cyan.digimobs.entities.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

/**
 * Far wild Digimon leave into records (a pack when of one species), travel off-world, keep over
 * a restart, and the world spawner brings one back; taming and death end their migration.
 */
class MigrationTest {
    @Test
    void leaveTravelAndComeBack() {
        // Both are realized at the same point, 300 blocks from the player, so they share a chunk
        // and a check tick and are stored as a single pack.
        Console.run("realize agumon 300 64 0", "realize agumon 300 64 0");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        DigimonEntity first = Console.newest(DigimonEntity.class);
        // Rested and old enough, both leave at their next check, on the same tick and chunk.
        for (Entity e : level.m_8583_()) {
            if (e instanceof DigimonEntity d) {
                d.stats.setEnergy(d.stats.getMaxEnergy());
                d.f_19797_ = 639;
            }
        }
        Console.run("tick");
        assertTrue(first.m_213877_());
        assertEquals(1, MigrationSavedData.get(level).packCount());

        Console.run("restart");
        level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        MigrationSavedData data = MigrationSavedData.get(level);
        MigrationPack pack = data.packsView().iterator().next();
        // Both records reload inside the one pack.
        assertEquals(2, pack.size());
        int steps = pack.migrationSteps();
        // After 6200 ticks the pack has advanced at least one step, and no member has yet come
        // back, so both records remain.
        Console.run("tick 6200");
        assertTrue(data.getPack(pack.id()).migrationSteps() > steps);
        assertEquals(2, data.size());
        for (Entity e : level.m_8583_()) if (e instanceof DigimonEntity d) d.m_146870_(); // the spawner's wild ones near Dev

        // Dev follows the pack; every 100 ticks the spawner offers a point near Dev, other wild ones are cleared.
        DigimonEntity back = null;
        // The target chunk is read again each round because the pack keeps moving. At most 150
        // rounds of 100 ticks are run, and the loop ends as soon as a returned Digimon is found.
        for (int i = 0; i < 150 && back == null; i++) {
            ChunkPos target = new ChunkPos(data.getPack(pack.id()).targetChunkKey());
            Console.run("tp " + (target.m_45604_() + 8) + " 64 " + (target.m_45605_() + 8), "tick 100");
            for (Entity e : level.m_8583_()) {
                // Digimon without a migration id come from ordinary spawning and are removed; any
                // Digimon with an id is taken to be the returned member.
                if (e instanceof DigimonEntity d && MigrationIdentity.getId(d) == null) d.m_146870_();
                else if (e instanceof DigimonEntity d) back = d;
            }
        }
        assertNotNull(back);
        assertEquals("agumon", back.getInternalDigimonName());
        // The returned member's record is gone, while the pack still lists its id.
        assertEquals(1, data.size());
        assertEquals(pack.id(), MigrationIdentity.getPackId(back));
        assertTrue(pack.members().contains(MigrationIdentity.getId(back)));
        assertTrue(MigrationIdentity.isProtectedFromMigration(back, level.m_46467_()));

        // Taming clears the migration id and blocks migration for good, so even 10000 ticks later
        // the Digimon cannot leave.
        back.tameDigimon(Minecraft.m_91087_().f_91074_);
        assertNull(MigrationIdentity.getId(back));
        assertTrue(MigrationIdentity.migrationDisabled(back));
        assertFalse(MigrationDespawnHandler.canEnterMigration(level, back, level.m_46467_() + 10000));
    }

    @Test
    void deathEndsTheRecordAndEntryRules() {
        Console.run("tp 0 64 0", "realize gabumon 2 64 2");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        DigimonEntity digi = Console.newest(DigimonEntity.class);
        assertFalse(MigrationDespawnHandler.canEnterMigration(level, digi, level.m_46467_())); // too young
        // Old enough and rested, but near Dev: it stays.
        digi.stats.setEnergy(digi.stats.getMaxEnergy());
        digi.f_19797_ = 639;
        // It does not leave on this tick even though the check below allows it, so staying is due
        // to the player being near, which canEnterMigration does not test.
        Console.run("tick");
        assertFalse(digi.m_213877_());
        long now = level.m_46467_();
        assertTrue(MigrationDespawnHandler.canEnterMigration(level, digi, now));
        // A respawn mark blocks entry for exactly 600 ticks: entry is refused at now + 599 and
        // allowed at now + 600.
        MigrationIdentity.markRespawned(digi, UUID.randomUUID(), now);
        assertFalse(MigrationDespawnHandler.canEnterMigration(level, digi, now + 599));
        assertTrue(MigrationDespawnHandler.canEnterMigration(level, digi, now + 600));

        MigrationSavedData data = MigrationSavedData.get(level);
        MigrationRecord record = MigrationRecord.fromEntity(digi, now);
        // The record is added by hand while the Digimon is still alive, so the kill below must
        // remove both the stored record and the entity's migration id.
        assertTrue(data.tryAddFromDespawn(record, now));
        assertTrue(data.contains(record.id()));
        Console.run("kill " + digi.m_19879_());
        assertFalse(data.contains(record.id()));
        assertNull(MigrationIdentity.getId(digi));
    }
}
