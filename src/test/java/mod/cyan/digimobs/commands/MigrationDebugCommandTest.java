/*
 * Spawns wild Digimon far from the player, forces them to migrate, and checks the text each
 * /digimobs migration subcommand prints about the records and packs left in the level's saved
 * data. Expected ids are read back from MigrationSavedData, so output is checked against the
 * stored records rather than fixed strings. A second test covers bad and unknown UUIDs, the lower
 * bound of the list count, and the permission check.
 */
package mod.cyan.digimobs.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.migration.MigrationPack;
import mod.cyan.digimobs.entities.migration.MigrationRecord;
import mod.cyan.digimobs.entities.migration.MigrationSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/**
 * /digimobs migration shows the records and packs that far wild Digimon left.
 */
class MigrationDebugCommandTest {
    @Test
    void reportsRecordsAndPacks() {
        // Two agumon and one gabumon are spawned at one spot. The two agumon are expected to form
        // a pack and gabumon to leave solo.
        Console.run("realize agumon 300 64 0", "realize agumon 300 64 0", "realize gabumon 300 64 0");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        // Rested and old enough: each leaves on its next 64-tick check, all on the same tick.
        for (Entity e : level.m_8583_()) {
            if (e instanceof DigimonEntity d) {
                d.stats.setEnergy(d.stats.getMaxEnergy());
                // 639 plus the single tick run next gives 640, a multiple of 64, so all three
                // reach the check on that same tick.
                d.f_19797_ = 639;
            }
        }
        // Three records in total: one solo and two packed into a single pack.
        assertTrue(Console.run("tick", "digimobs migration summary").contains("[Migration] Records=3 | Solo=1 | Packed=2 | Packs=1"));
        MigrationSavedData data = MigrationSavedData.get(level);
        MigrationPack pack = data.packsView().iterator().next();
        // orElseThrow fails the test outright if gabumon left no record.
        MigrationRecord solo = data.recordsView().stream().filter(r -> r.species().equals("gabumon")).findFirst().orElseThrow();

        String list = Console.run("digimobs migration list 5");
        assertTrue(list.contains("Showing 3 of 3 records in minecraft:overworld"));
        // The origin prints y as ~. Its x and z read 296 and 8, not the spawn point 300, 0.
        assertTrue(list.contains("[gabumon] uuid=" + solo.id() + " solo steps=1 origin=(296, ~, 8)"));
        // A packed record shows the first eight characters of its pack's UUID and the pack size.
        assertTrue(list.contains("[agumon] uuid=" + pack.members().iterator().next() + " pack=" + pack.id().toString().substring(0, 8) + "/2"));
        // The count caps the lines shown while the total still reads 3.
        assertTrue(Console.run("digimobs migration list 1").contains("Showing 1 of 3 records"));

        String track = Console.run("digimobs migration track " + solo.id());
        assertTrue(track.contains("[Migration] entity.digimobs.gabumon [gabumon]"));
        assertTrue(track.contains("Pack: solo"));
        // Chunk 18,0 comes from flooring 296 / 16 to 18 and 8 / 16 to 0.
        assertTrue(track.contains("Origin: (296, ~, 8) chunk=18,0"));

        assertTrue(Console.run("digimobs migration packs").contains("1. agumon pack=" + pack.id() + " size=2 steps=1"));
        String packLines = Console.run("digimobs migration pack " + pack.id());
        assertTrue(packLines.contains("[Migration Pack] agumon | UUID=" + pack.id()));
        assertTrue(packLines.contains("Formed=(296, ~, 8) chunk=18,0"));
        // Splitting on a bar followed by a 36-character UUID gives one part more than there are
        // member lines, so 3 parts minus one means 2 members.
        assertEquals(2, packLines.split("\\| [0-9a-f-]{36}").length - 1);
    }

    @Test
    void badUuidsLimitsAndPermission() {
        assertTrue(Console.run("digimobs migration track abc").contains("[Migration] Invalid UUID: abc"));
        assertTrue(Console.run("digimobs migration pack xyz").contains("[Migration] Invalid UUID: xyz"));
        String unknown = "123e4567-e89b-12d3-a456-426614174000";
        assertTrue(Console.run("digimobs migration track " + unknown).contains("[Migration] No migration record found for " + unknown));
        assertTrue(Console.run("digimobs migration pack " + unknown).contains("[Migration] No migration pack found for " + unknown));
        // The list count is an integer argument with a minimum of 1, so 0 fails when the command
        // is parsed.
        assertTrue(Console.run("digimobs migration list 0").contains("Integer must not be less than 1"));

        LocalPlayer dev = Minecraft.m_91087_().f_91074_;
        // At level 1 the command is not even found. The finally block restores level 4 so later
        // tests keep full permission.
        dev.permissionLevel = 1;
        try {
            String out = Console.run("digimobs migration summary");
            assertTrue(out.contains("Unknown or incomplete command"));
            assertFalse(out.contains("Records="));
        } finally {
            dev.permissionLevel = 4;
        }
    }
}
