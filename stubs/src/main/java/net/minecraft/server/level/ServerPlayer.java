// Stand-in for Minecraft's ServerPlayer: holds only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.PlayerAdvancements;

// No connection: messages stay in Player.shown.
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    // op level, set by the host (4 for its op player)
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }
}
