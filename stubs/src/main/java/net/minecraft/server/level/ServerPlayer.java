// Stand-in for Minecraft's ServerPlayer: holds only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.PlayerAdvancements;

// No connection: messages stay in Player.shown.
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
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

    // kept by the server's player list, so a player built again (host restart) finds its advancements
    public PlayerAdvancements m_8960_() {
        return m_20194_().m_6846_().m_11296_(this);
    }
}
