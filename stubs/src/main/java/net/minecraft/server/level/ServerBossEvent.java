// Stand-in for Minecraft's ServerBossEvent: holds only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.network.chat.Component;

// The bar and the players shown it.
public class ServerBossEvent extends net.minecraft.world.BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public Collection<ServerPlayer> m_8324_() {
        return players;
    }

    public void m_6543_(ServerPlayer p) {
        // Nothing is sent to the player, unlike Minecraft.
        if (!players.contains(p)) players.add(p);
    }

    public void m_6539_(ServerPlayer p) {
        players.remove(p);
    }

    public void m_7706_() {
        players.clear();
    }
}
