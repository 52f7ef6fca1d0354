/*
 * Starts and completes two quests for server-side players from Forge events: one tied to thirteen
 * story advancements, one to MercyWingsItem stacks in the player's m_150109_() container. The
 * advancement, pickup and login handlers all lead into the two update methods, which keep quest
 * state on the player's DigimobsPlayerData. Each update runs in the same order: stop if already
 * completed, stop if the trigger is absent, start if not active, then complete if the full
 * condition holds.
 */
package mod.cyan.digimobs.quests;

import java.util.Set;

import mod.cyan.digimobs.item.MercyWingsItem;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class QuestHandler {

    private static final String ROYAL_FOUNDING_ID = "royalfounding";
    private static final String ON_MERCYS_WINGS_ID = "onmercyswings";

    /**
     * Set.of rejects duplicate ids when the class loads, and the size of this set (thirteen) is
     * the count that completes the royal founding quest.
     */
    private static final Set<ResourceLocation> ROYAL_KNIGHT_ADVANCEMENTS = Set.of(
            advancement("omnimon"),
            advancement("magnamon"),
            advancement("gallantmon"),
            advancement("dynasmon"),
            advancement("crusadermon"),
            advancement("ulforceveedramon"),
            advancement("alphamon"),
            advancement("craniamon"),
            advancement("sleipmon"),
            advancement("leopardmon"),
            advancement("examon"),
            advancement("gankoomon"),
            advancement("jesmon")
    );

    private QuestHandler() {}

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Advancements outside the set are ignored, so only the listed ids cause a recount.
        if (!ROYAL_KNIGHT_ADVANCEMENTS.contains(event.getAdvancement().m_138327_())) return;

        updateRoyalFoundingQuest(player);
    }

    @SubscribeEvent
    public static void onItemPickedUp(PlayerEvent.ItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getStack();
        // Any MercyWingsItem pickup, complete or not, triggers a scan of the whole container.
        if (!(stack.m_41720_() instanceof MercyWingsItem)) return;

        updateMercyWingsQuest(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Both updates run at login, so advancements or wings obtained earlier still start or
        // complete their quests.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        updateRoyalFoundingQuest(player);
        updateMercyWingsQuest(player);
    }

    /**
     * Needs at least one MercyWingsItem to start the quest, and one stack for which
     * MercyWingsItem.isComplete is true to complete it.
     */
    public static void updateMercyWingsQuest(ServerPlayer player) {
        DigimobsPlayerData data = getData(player);

        if (data.hasCompletedQuest(ON_MERCYS_WINGS_ID)) return;
        if (!hasMercyWings(player)) return;

        // Starting before the completion check means a player whose first wings stack is already
        // complete gets startQuest and completeQuest in this one call.
        if (!data.hasActiveQuest(ON_MERCYS_WINGS_ID)) {
            data.startQuest(player, ON_MERCYS_WINGS_ID);
        }

        if (hasCompleteMercyWings(player)) {
            data.completeQuest(player, ON_MERCYS_WINGS_ID);
        }
    }

    /**
     * With 5 of 13 advancements done, the quest is started if it is not already active but left
     * open; with 13 of 13 it is completed.
     */
    private static void updateRoyalFoundingQuest(ServerPlayer player) {
        DigimobsPlayerData data = getData(player);

        if (data.hasCompletedQuest(ROYAL_FOUNDING_ID)) return;

        int completedAdvancements = countCompletedAdvancements(player);

        // No earned advancements, including when no server is available, leaves the quest
        // unstarted.
        if (completedAdvancements == 0) return;

        if (!data.hasActiveQuest(ROYAL_FOUNDING_ID)) {
            data.startQuest(player, ROYAL_FOUNDING_ID);
        }

        if (completedAdvancements == ROYAL_KNIGHT_ADVANCEMENTS.size()) {
            data.completeQuest(player, ROYAL_FOUNDING_ID);
        }
    }

    private static DigimobsPlayerData getData(ServerPlayer player) {
        return PlayerDataHandler.getInstance()
                .getPlayerData(player)
                .getData(DigimobsPlayerData.class);
    }

    /**
     * Walks each index below m_6643_() and returns true at the first stack whose m_41720_() is a
     * MercyWingsItem, or false if there is none.
     */
    private static boolean hasMercyWings(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_41720_() instanceof MercyWingsItem) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches only a stack that also passes MercyWingsItem.isComplete, so one complete stack among
     * incomplete ones is enough.
     */
    private static boolean hasCompleteMercyWings(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            if (stack.m_41720_() instanceof MercyWingsItem
                    && MercyWingsItem.isComplete(stack)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts listed ids that resolve through m_129889_() and whose m_8960_() progress reports
     * m_8193_(); an id that does not resolve is skipped and never counted, so the result is
     * between 0 and 13.
     */
    private static int countCompletedAdvancements(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();

        if (server == null) return 0;

        int completed = 0;

        for (ResourceLocation advancementId : ROYAL_KNIGHT_ADVANCEMENTS) {
            Advancement advancement = server.m_129889_().m_136041_(advancementId);

            if (advancement == null) continue;

            if (player.m_8960_().m_135996_(advancement).m_8193_()) {
                completed++;
            }
        }

        return completed;
    }

    /**
     * For example, "omnimon" becomes digimobs:story/omnimon.
     */
    private static ResourceLocation advancement(String name) {
        return ResourceLocation.fromNamespaceAndPath(
                "digimobs",
                "story/" + name
        );
    }
}
