/*
 * Shortcut that finds a server player's DigimobsPlayerData by its class among the kinds
 * PlayerDataHandler built for that player.
 */
package mod.cyan.digimobs.player;

import net.minecraft.server.level.ServerPlayer;

public final class DigimobsPlayerDataAccess {
    private DigimobsPlayerDataAccess() {
    }

    public static DigimobsPlayerData get(ServerPlayer player) {
        return PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
    }
}
