/*
 * Restarts a populated world and checks that it comes back unchanged: every entity's saved tag, a
 * digifarm's saved tag, the migration record, the boss event and the player's data. The setup
 * first sends one wild Digimon into migration, then records a boss event, sets the player's bits
 * and puts food into inventories, so that all of these are in the state being saved. The snapshot
 * helper maps each loaded entity's UUID to the tag it writes, and those maps are compared before
 * and after the restart.
 */
package mod.cyan.digimobs.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import host.Console;
import mod.cyan.digimobs.entities.boss.BossWorldData;
import mod.cyan.digimobs.entities.migration.MigrationSavedData;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Restart saves the world and builds it again: entities, board, saved data and player data come back the same.
 */
class SaveAndLoadTest {
    @Test
    void everythingComesBackAfterRestart() {
        Console.run("realize agumon 5 64 5", "realize tamed Dev greymon", "realize npc gabumon vendor", "realize botaegg",
                "realize butterfly", "realize gabumon 300 64 0", "place digimobs:digifarm 3 64 3");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        DigimonEntity leaving = Console.newest(DigimonEntity.class);
        leaving.stats.setEnergy(leaving.stats.getMaxEnergy());
        // With full energy and this tick count, the far gabumon (the newest Digimon) leaves at the
        // next tick's check, so it becomes the one migration record asserted below.
        leaving.f_19797_ = 639;
        Console.run("tick");
        assertEquals(1, MigrationSavedData.get(level).size());
        BossWorldData.get(level).setActiveEvent("wargreymon", UUID.randomUUID(), new BlockPos(1, 64, 1), 5L, 600);
        DigimobsPlayerDataAccess.get(Minecraft.m_91087_().f_91074_).setBits(1234);
        // Only Digimon whose m_269323_ is non-null get three small meats in slot 2, so inventory
        // contents are also part of the tags that must survive the restart.
        for (Entity e : level.m_8583_())
            if (e instanceof DigimonEntity d && d.m_269323_() != null) d.inventory.m_6836_(2, new ItemStack(ModItems.MEATSMALL.get(), 3));

        Map<UUID, CompoundTag> before = snapshot(level);
        CompoundTag board = level.m_7702_(new BlockPos(3, 64, 3)).m_187482_();
        assertEquals(6, before.size()); // Dev, a wild and a tamed Digimon, an NPC, an egg, a butterfly
        // The restart builds a new level, so the level is fetched again afterwards rather than
        // reusing the old reference.
        Console.run("restart");
        ServerLevel after = (ServerLevel) Minecraft.m_91087_().f_91073_;
        Map<UUID, CompoundTag> again = snapshot(after);
        assertEquals(before.keySet(), again.keySet());
        // Tags are compared entity by entity, so any field that is lost or changed on reload fails
        // the test for that UUID.
        before.forEach((id, tag) -> assertEquals(tag, again.get(id)));
        assertEquals(board, after.m_7702_(new BlockPos(3, 64, 3)).m_187482_());

        MigrationSavedData migration = MigrationSavedData.get(after);
        assertEquals(1, migration.size());
        // The record that survives must be the gabumon that left before the snapshot.
        assertEquals("gabumon", migration.recordsView().iterator().next().species());
        assertTrue(BossWorldData.get(after).hasActiveEvent());
        assertEquals("wargreymon", BossWorldData.get(after).getActiveBossId());
        DigimobsPlayerData data = DigimobsPlayerDataAccess.get(Minecraft.m_91087_().f_91074_);
        assertEquals(1234, data.getBits());
        // Realizing the tamed greymon recorded the species in the player data, and that record
        // must also survive the restart.
        assertTrue(data.hasTamedBefore("greymon"));
        // Reloaded entities are new objects, so the newest Digimon after the restart is not the
        // reference kept from before.
        assertNotSame(leaving, Console.newest(DigimonEntity.class));
    }

    private static Map<UUID, CompoundTag> snapshot(ServerLevel level) {
        Map<UUID, CompoundTag> tags = new HashMap<>();
        for (Entity e : level.m_8583_()) tags.put(e.m_20148_(), e.m_20240_(new CompoundTag()));
        return tags;
    }
}
