package mod.cyan.digimobs.util;

import mod.cyan.digimobs.network.NewDigimonNetwork;
import mod.cyan.digimobs.network.PacketSyncDigimobsRules;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * World rules, kept by the world as game rules (`/gamerule digimobsExpModifier 2`). The server reads
 * them from the level; the client reads its copy of dot mode, which PacketSyncDigimobsRules fills at
 * login and whenever the rule changes. The rules are registered when Forge loads this subscriber at
 * mod construction, before any world is made.
 */
@Mod.EventBusSubscriber(modid = "digimobs")
public class Rules {
    public static final GameRules.Key<GameRules.BooleanValue> DROP_VANILLA_LOOT = GameRules.m_46189_("digimobsDropVanillaLoot", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(true));
    /**
     * The callback runs when the rule changes and pushes the new value to every client. That keeps
     * clientDotMode current after login.
     */
    public static final GameRules.Key<GameRules.BooleanValue> DOT_MODE = GameRules.m_46189_("digimobsDotMode", GameRules.Category.MOBS,
            GameRules.BooleanValue.m_46252_(false, (server, rule) -> NewDigimonNetwork.sendToAll(new PacketSyncDigimobsRules(rule.m_46223_()))));
    public static final GameRules.Key<GameRules.IntegerValue> AGE_MODIFIER = GameRules.m_46189_("digimobsAgeModifier", GameRules.Category.MOBS, GameRules.IntegerValue.m_46312_(1));
    public static final GameRules.Key<GameRules.IntegerValue> EXP_MODIFIER = GameRules.m_46189_("digimobsExpModifier", GameRules.Category.MOBS, GameRules.IntegerValue.m_46312_(1));
    public static final GameRules.Key<GameRules.IntegerValue> BIT_MODIFIER = GameRules.m_46189_("digimobsBitModifier", GameRules.Category.MOBS, GameRules.IntegerValue.m_46312_(1));
    /**
     * Client copy, filled by PacketSyncDigimobsRules. enableDotMode reads it instead of the game
     * rule for client levels.
     */
    public static boolean clientDotMode = false;

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the current value at login, because the change callback only reaches players
            // who are online when it fires.
            NewDigimonNetwork.sendToPlayer(player, new PacketSyncDigimobsRules(enableDotMode(player.m_9236_())));
        }
    }

    public static boolean doDropVanillaLoot(ServerLevel level) {
        return level.m_46469_().m_46207_(DROP_VANILLA_LOOT);
    }

    public static boolean enableDotMode(Level level) {
        return level.f_46443_ ? clientDotMode : level.m_46469_().m_46207_(DOT_MODE);
    }

    /**
     * The integer rules have no bounds here. Zero or negative values reach callers as set, and the
     * default is 1.
     */
    public static int ageModifier(ServerLevel level) {
        return level.m_46469_().m_46215_(AGE_MODIFIER);
    }

    public static int expModifier(ServerLevel level) {
        return level.m_46469_().m_46215_(EXP_MODIFIER);
    }

    public static int bitModifier(ServerLevel level) {
        return level.m_46469_().m_46215_(BIT_MODIFIER);
    }
}
