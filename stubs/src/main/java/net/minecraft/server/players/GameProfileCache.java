// Stand-in for Minecraft's GameProfileCache: holds only what the mod calls.
package net.minecraft.server.players;

import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

// Profiles of the players the server knows: here the online ones.
public class GameProfileCache {
    private final PlayerList players;

    public GameProfileCache(PlayerList players) {
        this.players = players;
    }

    public Optional<GameProfile> m_11002_(UUID id) {
        return Optional.ofNullable(players.m_11259_(id)).map(p -> p.m_36316_());
    }
}
