// Stand-in for Minecraft's LocalPlayer: holds only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;

// host: the one player is created as a LocalPlayer (a ServerPlayer too), and set as Minecraft's f_91074_.
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    // Closes the open screen.
    public void m_6915_() {
        // Only the screen; vanilla also resets the open menu.
        Minecraft.m_91087_().m_91152_(null);
    }
}
