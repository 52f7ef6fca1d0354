package mod.cyan.digimobs.quests.old;

import net.minecraft.world.entity.player.Player;

/**
 * Completed when a butterfly's colour is moved onto a device.
 */
public class VPetColorQuest extends Quests {
    public VPetColorQuest(Player player) {
        super(player, getQuestName());
    }

    /**
     * Name this quest is completed and checked under in the player's quest data.
     */
    public static String getQuestName() {
        return "vpetcolor";
    }
}
