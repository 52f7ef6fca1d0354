/*
 * Defines the wings item. It records which of six Digimon it has absorbed data from as a 6-bit
 * mask stored in the stack's tag. tryAbsorbFromDigimon is the only path that sets bits: it checks
 * that the player owns the Digimon, maps the Digimon's species to a WingData entry, sets that
 * entry's bit, updates the quest and reports progress in chat. The name, equip, flight and tooltip
 * methods all read the same mask through getMask. The item acts as wings only once all six bits
 * are set.
 */
package mod.cyan.digimobs.item;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import mod.cyan.digimobs.client.items.MercyWingsClientExtensions;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.quests.QuestHandler;
import mod.cyan.digimobs.util.CommandChatHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class MercyWingsItem extends Item {

    /**
     * Tag key under which the absorbed-data mask is stored as an int.
     */
    public static final String WING_MASK_TAG = "MercyWingMask";
    /**
     * All six bits set, which is decimal 63. Every read and write is ANDed with it, so a stray
     * stored bit such as 64 is dropped.
     */
    public static final int COMPLETE_MASK = 0b111111;

    public static final int PHOENIXMON_RED = 0;
    public static final int HERCULESKABUTERIMON_PURPLE = 1;
    public static final int ROSEMON_GREEN = 2;
    public static final int VIKEMON_GREY = 3;
    public static final int SERAPHIMON_YELLOW = 4;
    public static final int MAGNADRAMON_PINK = 5;

    /**
     * Maps each supported Digimon to its bit and to the name, color and text color shown in chat
     * and in the tooltip. For example, SERAPHIMON uses bit 4, which gives maskBit 16.
     */
    public enum WingData {
        PHOENIXMON("phoenixmon", PHOENIXMON_RED, "Phoenixmon", "Red", ChatFormatting.RED),
        HERCULESKABUTERIMON("herculeskabuterimon", HERCULESKABUTERIMON_PURPLE, "HerculesKabuterimon", "Purple", ChatFormatting.DARK_PURPLE),
        ROSEMON("rosemon", ROSEMON_GREEN, "Rosemon", "Green", ChatFormatting.GREEN),
        VIKEMON("vikemon", VIKEMON_GREY, "Vikemon", "Grey", ChatFormatting.GRAY),
        SERAPHIMON("seraphimon", SERAPHIMON_YELLOW, "Seraphimon", "Yellow", ChatFormatting.YELLOW),
        MAGNADRAMON("magnadramon", MAGNADRAMON_PINK, "Magnadramon", "Pink", ChatFormatting.LIGHT_PURPLE);

        private final String digimonId;
        private final int bit;
        private final String displayName;
        private final String colorName;
        private final ChatFormatting textColor;
        /**
         * Precomputed as 1 << bit, so each of the six entries owns exactly one bit of
         * COMPLETE_MASK.
         */
        private final int maskBit;

        WingData(String digimonId, int bit, String displayName, String colorName, ChatFormatting textColor) {
            this.digimonId = digimonId;
            this.bit = bit;
            this.displayName = displayName;
            this.colorName = colorName;
            this.textColor = textColor;
            this.maskBit = 1 << bit;
        }

        public String digimonId() {
            return digimonId;
        }

        public int bit() {
            return bit;
        }

        public String displayName() {
            return displayName;
        }

        public String colorName() {
            return colorName;
        }

        public ChatFormatting textColor() {
            return textColor;
        }

        public int maskBit() {
            return maskBit;
        }
    }

    public MercyWingsItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns null for a null Digimon, a null or blank internal name, or a species not in the
     * table. The name is lowercased with Locale.ROOT before the match, so "Rosemon" still finds
     * ROSEMON.
     */
    @Nullable
    public static WingData getWingDataForDigimon(@Nullable DigimonEntity digimon) {
        if (digimon == null) {
            return null;
        }

        String id = digimon.getInternalDigimonName();
        if (id == null || id.isBlank()) {
            return null;
        }

        String normalized = id.toLowerCase(Locale.ROOT);

        for (WingData data : WingData.values()) {
            if (data.digimonId().equals(normalized)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Returns PASS, leaving the interaction to other handlers, when the stack is not this item,
     * the player or Digimon is missing, the Digimon is not owned by this player, or its species
     * has no wing data.
     */
    public static InteractionResult tryAbsorbFromDigimon(ItemStack stack, @Nullable Player player, @Nullable DigimonEntity digimon) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof MercyWingsItem)) {
            return InteractionResult.PASS;
        }

        if (player == null || digimon == null) {
            return InteractionResult.PASS;
        }

        if (!digimon.m_21824_() || digimon.m_21805_() == null || !digimon.m_21805_().equals(player.m_20148_())) {
            return InteractionResult.PASS;
        }

        WingData data = getWingDataForDigimon(digimon);
        if (data == null) {
            return InteractionResult.PASS;
        }

        // On the client side this returns SUCCESS without touching the mask. Only the server
        // changes the stack and sends chat.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // The completion check runs before the per-bit check, so a full stack always gets the
        // "already restored" message rather than a per-Digimon one.
        if (isComplete(stack)) {
            CommandChatHandler.sendChat(player, "§bThe Mercy Wings are already restored.");
            return InteractionResult.SUCCESS;
        }

        int oldMask = getMask(stack);
        if ((oldMask & data.maskBit()) != 0) {
            CommandChatHandler.sendChat(player, "§7These wings have already absorbed " + data.displayName() + "'s data.");
            return InteractionResult.SUCCESS;
        }

        // Example: an old mask of 0b000101 (Phoenixmon and Rosemon) absorbing Vikemon adds bit 3
        // (8), which gives 13. The tooltip then reads 3/6.
        int newMask = (oldMask | data.maskBit()) & COMPLETE_MASK;
        setMask(stack, newMask);

        // The quest update runs after setMask, so the quest sees the new mask.
        if (player instanceof ServerPlayer serverPlayer) {
            QuestHandler.updateMercyWingsQuest(serverPlayer);
        }

        if (newMask == COMPLETE_MASK) {
            CommandChatHandler.sendChat(player, "§bThe Tattered Wings have become Mercy Wings!");
        } else {
            CommandChatHandler.sendChat(player, "§9The Tattered Wings absorbed " + data.displayName() + "'s " + data.colorName() + " data.");
        }

        player.f_36095_.m_38946_();
        return InteractionResult.SUCCESS;
    }

    public static int getMask(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return 0;
        }
        // A stack with no tag counts as mask 0, meaning no data absorbed.
        return tag.m_128451_(WING_MASK_TAG) & COMPLETE_MASK;
    }

    public static void setMask(ItemStack stack, int mask) {
        stack.m_41784_().m_128405_(WING_MASK_TAG, mask & COMPLETE_MASK);
    }

    public static boolean isComplete(ItemStack stack) {
        return getMask(stack) == COMPLETE_MASK;
    }

    public static boolean hasBit(ItemStack stack, int bit) {
        // Bits outside 0 to 5 return false instead of testing bits that COMPLETE_MASK strips
        // anyway.
        if (bit < 0 || bit > 5) {
            return false;
        }
        return (getMask(stack) & (1 << bit)) != 0;
    }

    public static boolean hasWingData(ItemStack stack, @Nullable WingData data) {
        if (data == null) {
            return false;
        }
        return (getMask(stack) & data.maskBit()) != 0;
    }

    /**
     * The translation key switches from tattered_wings to mercy_wings only when all six bits are
     * set.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        if (isComplete(stack)) {
            return Component.m_237115_("item.digimobs.mercy_wings");
        }

        return Component.m_237115_("item.digimobs.tattered_wings");
    }

    /**
     * Returns true as soon as any one bit is set. Otherwise it falls back to the parent result.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return isComplete(stack) || getMask(stack) > 0 || super.m_5812_(stack);
    }

    /**
     * The item can be worn only in the chest slot, and only once complete.
     */
    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        if (armorType != EquipmentSlot.CHEST) {
            return false;
        }

        return isComplete(stack);
    }

    /**
     * Both flight methods use the same completeness test, so a partially filled stack cannot start
     * or continue flight.
     */
    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        return isComplete(stack);
    }

    public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
        return isComplete(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Integer.bitCount turns the mask into the count shown. For example, mask 13 has three set
        // bits.
        int mask = getMask(stack);

        tooltip.add(
                Component.m_237113_("Absorbed Data: " + Integer.bitCount(mask) + "/6")
                        .m_130940_(ChatFormatting.GRAY)
        );

        // One colored line is added per absorbed entry, in enum order, whatever order the data was
        // absorbed in.
        for (WingData data : WingData.values()) {
            if (!hasWingData(stack, data)) {
                continue;
            }

            tooltip.add(
                    Component.m_237113_(data.displayName() + " Data")
                            .m_130940_(data.textColor())
            );
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(MercyWingsClientExtensions.create());
    }
}
