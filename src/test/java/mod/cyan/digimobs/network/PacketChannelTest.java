package mod.cyan.digimobs.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import host.Console;
import mod.cyan.digimobs.client.gui.overlay.DigimonCombatLog;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

/**
 * Issue 5: a packet each way through the mod's channels, decoded and handled on the other side.
 */
class PacketChannelTest {
    @Test
    void clientToServerAndServerToClient() {
        Console.run("realize tamed Dev agumon");
        DigimonEntity agumon = Console.newest(DigimonEntity.class);

        // client -> server on digimobs:comms: the server handler names the sender's own Digimon
        PacketNickname.sendPacket(agumon.m_19879_(), "Spark");
        assertEquals("Spark", agumon.setup.getNickname());

        // server -> client on digimobs:main: the client's combat log gets the line
        PacketCombatLog.sendTamedLog(PacketCombatLog.ownerPlayer(agumon), "Spark used Pepper Breath");
        RenderSystem.drawn.clear();
        DigimonCombatLog.render(new GuiGraphics(), Minecraft.m_91087_().f_91062_, 0, 200, 300);
        assertTrue(String.join("\n", RenderSystem.drawn).contains("Spark used Pepper Breath"));
    }
}
