package mod.cyan.digimobs.player;

/**
 * A player's cache of Digimon data, kept and synced with the player like the other kinds.
 */
public class PlayerDigimobCache extends PlayerDataHandler.PlayerData {
    @Override
    public String getIdentifier() {
        // Key of this kind's tag in the player's persistent data and of its login sync. Changing
        // it leaves saved values under the old key.
        return "digimobs-cache";
    }
}
