package mod.cyan.digimobs.quests.old;

import net.minecraft.world.entity.player.Player;

/**
 * Completed when a Digimon's bond unlocks an evolution.
 */
public class BondDigimonQuest extends Quests {
    public BondDigimonQuest(Player player) {
        super(player, getQuestName());
    }

    /**
     * Name this quest is completed and checked under in the player's quest data.
     */
    public static String getQuestName() {
        return "bonddigimon";
    }
}
