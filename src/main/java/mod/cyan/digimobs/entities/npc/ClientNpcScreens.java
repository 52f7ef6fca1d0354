package mod.cyan.digimobs.entities.npc;

import mod.cyan.digimobs.client.gui.npc.NPCDialogueScreen;
import mod.cyan.digimobs.entities.DigimonNPCEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Client-only screen openers for NPCs, kept apart so a server never loads screen classes.
 */
public final class ClientNpcScreens {
    private ClientNpcScreens() {
    }

    /**
     * Client only; it replaces whatever screen is open.
     */
    public static void openNpcDialogue(Player player, DigimonNPCEntity npc) {
        Minecraft.m_91087_().m_91152_(new NPCDialogueScreen(player, npc));
    }
}
