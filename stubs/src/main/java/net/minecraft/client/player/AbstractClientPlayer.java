// Stand-in for Minecraft's AbstractClientPlayer: holds only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// Single player in one JVM: the client's player is the server's player object.
public abstract class AbstractClientPlayer extends ServerPlayer {
    protected AbstractClientPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }
}
