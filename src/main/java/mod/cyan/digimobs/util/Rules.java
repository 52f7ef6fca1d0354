package mod.cyan.digimobs.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * World rules. The server keeps the values; the client reads its copy, which
 * PacketSyncDigimobsRules fills.
 */
public class Rules {
    public static boolean dropVanillaLoot = true;
    public static boolean dotMode = false;
    public static int ageModifier = 1;
    public static int expModifier = 1;
    public static int bitModifier = 1;
    public static boolean clientDotMode = false;

    public static boolean doDropVanillaLoot(ServerLevel level) {
        return dropVanillaLoot;
    }

    public static boolean enableDotMode(Level level) {
        return level.f_46443_ ? clientDotMode : dotMode;
    }

    public static int ageModifier(ServerLevel level) {
        return ageModifier;
    }

    public static int expModifier(ServerLevel level) {
        return expModifier;
    }

    public static int bitModifier(ServerLevel level) {
        return bitModifier;
    }
}
