package mod.cyan.digimobs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;

/**
 * J28: the config switches deny vanilla hostile or passive spawns; farm projections leave with their chunk.
 */
class VanillaSpawnRulesTest {
    @Test
    void configSwitchesDenyVanillaSpawns() throws Exception {
        Console.run();
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
        Mob zombie = EntityType.Builder.m_20704_(Zombie::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F).m_20712_("zombie").m_20615_(level);
        Mob creeper = EntityType.Builder.m_20704_(Creeper::new, MobCategory.CREATURE).m_20699_(0.6F, 1.7F).m_20712_("creeper").m_20615_(level);
        Mob cow = EntityType.Builder.m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20712_("cow").m_20615_(level);
        assertEquals(Event.Result.DEFAULT, spawn(cow));

        Path config = Path.of("run", "config", "digimobs-common.toml");
        String original = Files.readString(config);
        try {
            load(config, original.replace("\"disable hostile mobs\" = false", "\"disable hostile mobs\" = true"));
            assertEquals(Event.Result.DENY, spawn(zombie));
            assertEquals(Event.Result.DENY, spawn(creeper));
            assertEquals(Event.Result.DEFAULT, spawn(cow));
            load(config, original.replace("\"disable passive mobs\" = false", "\"disable passive mobs\" = true"));
            assertEquals(Event.Result.DEFAULT, spawn(zombie));
            assertEquals(Event.Result.DENY, spawn(cow));
        } finally {
            load(config, original);
        }
    }

    @Test
    void farmProjectionsLeaveWithTheirChunk() {
        Console.run("realize agumon 4 64 4", "realize agumon 6 64 6", "realize gabumon 8 64 8");
        ServerLevel level = (ServerLevel) Minecraft.m_91087_().f_91073_;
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

    private static Event.Result spawn(Mob mob) {
        MobSpawnEvent event = new MobSpawnEvent(mob);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    private static void load(Path config, String text) throws Exception {
        Files.writeString(config, text);
        ModLoadingContext.get().loadConfigs("digimobs", config.getParent());
    }
}
