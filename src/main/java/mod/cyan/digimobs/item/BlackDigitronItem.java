/*
 * Handles using the Black Digitron on a Digimon with the main hand. On the server it checks that
 * the target is not mid-digivolution, is untamed or owned by the user, and has a black variant,
 * then has its digivolution component switch into that variant. Each failed check shows an
 * action-bar message and returns FAIL.
 */
package mod.cyan.digimobs.item;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BlackDigitronItem extends Item {
    /**
     * Passed to the digivolution as the berserk length; at 20 ticks per second, 1200 ticks is one
     * minute.
     */
    public static final int BERSERK_DURATION_TICKS = 1200;

    public BlackDigitronItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND || !(target instanceof DigimonEntity digi)) {
            return InteractionResult.PASS;
        }
        // The client only reports success so the hand swings; all checks and state changes run on
        // the server.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (digi.digivolutions.isEvolving()) {
            player.m_5661_(Component.m_237113_("That Digimon is already digivolving."), true);
            return InteractionResult.FAIL;
        }
        // Untamed Digimon pass this check; only tamed ones owned by someone else are refused.
        if (digi.m_21824_() && !digi.m_21830_(player)) {
            player.m_5661_(Component.m_237113_("That Digimon does not belong to you."), true);
            return InteractionResult.FAIL;
        }
        String blackVariant = digi.digivolutions.getBlackVariantTarget();
        if (blackVariant.isEmpty()) {
            player.m_5661_(Component.m_237113_("This Digimon has no Black Digitron digivolution."), true);
            return InteractionResult.FAIL;
        }
        // A false return leaves the item unspent and no cooldown applied.
        if (!digi.digivolutions.blackDigitronDigivolve(blackVariant, BERSERK_DURATION_TICKS)) {
            player.m_5661_(Component.m_237113_("The Black Digitron had no effect."), true);
            return InteractionResult.FAIL;
        }
        // One item is used up except in creative mode, where the stack stays whole.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Adds a 10-tick cooldown to this item for the player, applied in creative mode too.
        player.m_36335_().m_41524_(this, 10);
        player.m_5661_(Component.m_237113_("The Black Digitron has begun corrupting " + digi.setup.getTrueName() + "!"), true);
        return InteractionResult.CONSUME;
    }
}
