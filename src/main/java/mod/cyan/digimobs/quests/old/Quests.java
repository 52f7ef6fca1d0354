/*
 * Base for the older quests. It binds a player to a quest name, and it checks or completes that
 * quest through the player's DigimobsPlayerData, which is found through PlayerDataHandler.
 */
package mod.cyan.digimobs.quests.old;

import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * A quest of one player, kept in their DigimobsPlayerData quests.
 */
public abstract class Quests {
    protected final Player player;
    private final String questName;

    protected Quests(Player player, String questName) {
        this.player = player;
        this.questName = questName;
    }

    public static boolean isQuestActive(Player player, String quest) {
        // A null player gives false before any data lookup.
        return player != null && PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class).hasActiveQuest(quest);
    }

    public void completeQuest() {
        // Only a server-side player completes the quest; on the client this does nothing.
        if (this.player instanceof ServerPlayer serverPlayer) {
            PlayerDataHandler.getInstance().getPlayerData(serverPlayer).getData(DigimobsPlayerData.class).completeQuest(serverPlayer, this.questName);
        }
    }
}
