/*
 * Quest named by questName; the constructor and getQuestName both read whatever that static field
 * holds at the time.
 */
package mod.cyan.digimobs.quests.old;

import net.minecraft.world.entity.player.Player;

/**
 * Completed when the counted bone recruits Hackmon.
 */
public class Bonemeal extends Quests {
    public static String questName = "bonemeal";

    public Bonemeal(Player player) {
        super(player, questName);
    }

    public static String getQuestName() {
        return questName;
    }
}
