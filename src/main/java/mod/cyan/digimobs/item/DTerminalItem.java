/*
 * Field-guide item that writes the user's UUID onto its stack at every use and, on the client,
 * opens the D-Terminal screen. Used on a Digimon that has a field-guide id, it instead registers
 * that id in the server-side player data the first time, with a chat notice. Digimon without an id
 * just open the screen. Each path returns the sided success result, so the client reports SUCCESS
 * and the server CONSUME.
 */
package mod.cyan.digimobs.item;

import mod.cyan.digimobs.client.gui.fieldguide.DTerminalScreen;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.CommandChatHandler;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class DTerminalItem extends Item {
    public DTerminalItem(Properties properties) {
        // Stacks are limited to one, so the UUID tag written by bindToPlayer belongs to a single
        // item.
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Runs on both sides and for any target, Digimon or not, so the stack records whoever used
        // it last.
        bindToPlayer(stack, player);
        if (target instanceof DigimonEntity digi) {
            String id = digi.getFieldGuideId();
            if (id == null) {
                if (player.m_9236_().f_46443_) {
                    openScreen(player);
                }
                return InteractionResult.m_19078_(player.m_9236_().f_46443_);
            }
            // Registration needs the server player's stored data; the client side of the same
            // interaction only returns its result.
            if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
                DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(serverPlayer).getData(DigimobsPlayerData.class);
                // The isRegistered check makes repeat scans silent, so the chat message is sent
                // only when the id is newly marked. A player without a DigimobsPlayerData entry
                // gets nothing registered.
                if (data != null && !data.isRegistered(id)) {
                    data.markRegistered(serverPlayer, id);
                    CommandChatHandler.sendChat(player, "\u00a7a" + TComponent.translatable(digi.setup.getName()).getString() + " has been registered to the D-Terminal.");
                }
            }
            return InteractionResult.m_19078_(player.m_9236_().f_46443_);
        }
        if (player.m_9236_().f_46443_) {
            openScreen(player);
        }
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        bindToPlayer(stack, player);
        if (level.f_46443_) {
            openScreen(player);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // With no player in the context there is no one to bind the stack to or show a screen to,
        // so the item passes.
        if (player == null) {
            return InteractionResult.PASS;
        }
        bindToPlayer(context.m_43722_(), player);
        if (context.m_43725_().f_46443_) {
            openScreen(player);
        }
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    /**
     * Overwrites the "uuid" string in the stack's tag, creating the tag if it is absent, so the
     * last user always wins.
     */
    private static void bindToPlayer(ItemStack stack, Player player) {
        stack.m_41784_().m_128359_("uuid", player.m_20149_());
    }

    /**
     * Client-only because it goes through the Minecraft client instance; every caller guards it
     * with the client-side check.
     */
    @OnlyIn(Dist.CLIENT)
    private void openScreen(Player player) {
        Minecraft.m_91087_().m_91152_(new DTerminalScreen(player));
    }
}
