package mod.cyan.digimobs.block.digifarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import host.Console;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.network.NewDigimonNetwork;
import mod.cyan.digimobs.network.PacketDigiFarmSetDisplayArea;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.DigimobsPlayerDataAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * J26: a placed board shows the owner's V-Pets of the chosen area while Dev is near, gives them
 * passive exp, and stores them back when Dev leaves.
 */
class DigiFarmBoardTest {
    private static int exp(ItemStack vpet) {
        return vpet.m_41783_().m_128469_("digimon").m_128469_("Stats").m_128451_("Exp");
    }

    @Test
    void ownersBoardShowsTheAreaVPetsGivesExpAndStoresThemBack() {
        Console.run("realize tamed Dev agumon", "give digimobs:vpet", "use", "use 2", "place digimobs:digifarm 5 64 5", "place digimobs:digifarm -5 64 -5");
        var player = Minecraft.m_91087_().f_91074_;
        DigimobsPlayerData data = DigimobsPlayerDataAccess.get(player);
        ItemStack vpet = player.m_21205_().m_41777_();
        var storage = data.getDigiFarm().getArea(DigiFarmAreas.ISLAND).getStorage();
        storage.setStackInSlot(0, vpet);
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, ItemStack.f_41583_);
        int before = exp(vpet);

        // the area packet of a board someone else owns is ignored
        BlockPos foreign = new BlockPos(-5, 64, -5);
        ((DigiFarmTile) player.m_9236_().m_7702_(foreign)).setOwner(UUID.randomUUID());
        NewDigimonNetwork.CHANNEL.sendToServer(new PacketDigiFarmSetDisplayArea(DigiFarmAreas.ISLAND, foreign));
        Console.run("tick 2");
        for (Entity e : ((ServerLevel) player.m_9236_()).m_8583_()) assertFalse(e instanceof DigimonEntity d && d.isFarmResident());

        NewDigimonNetwork.CHANNEL.sendToServer(new PacketDigiFarmSetDisplayArea(DigiFarmAreas.ISLAND, new BlockPos(5, 64, 5)));
        String printed = Console.run("tick 2", "list");
        DigimonEntity resident = Console.newest(DigimonEntity.class);
        assertTrue(resident.isFarmResident() && resident.getInternalDigimonName().equals("agumon"), printed);

        Console.run("tick 400");
        int gained = exp(storage.getStackInSlot(0));
        assertTrue(gained >= before + 2, "exp " + gained);

        printed = Console.run("tp 300 64 300", "tick 2");
        assertTrue(resident.m_213877_(), printed);
        assertEquals(gained, exp(storage.getStackInSlot(0)));
        Console.run("tp 0 64 0", "tick 2");
        DigimonEntity back = Console.newest(DigimonEntity.class);
        assertTrue(back != resident && back.isFarmResident());
    }
}
