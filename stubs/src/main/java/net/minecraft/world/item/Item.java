// Stand-in for Minecraft's Item: holds only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements net.minecraft.world.level.ItemLike {
    // the item of each block, filled by BlockItem
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int maxStackSize;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
    }

    public Item m_5456_() {
        return this;
    }

    public int m_41459_() {
        return maxStackSize;
    }

    public String m_5524_() {
        ResourceLocation k = ForgeRegistries.ITEMS.getKey(this);
        return "item." + k.m_135827_() + "." + k.m_135815_();
    }

    public Component m_41466_() {
        return Component.m_237115_(m_5524_());
    }

    public Component m_7626_(ItemStack stack) {
        return m_41466_();
    }

    /**
     * Always false in this stub, while Minecraft's default gives the glint to any enchanted stack.
     */
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean canEquip(ItemStack stack, EquipmentSlot slot, Entity entity) {
        // In this stub every item, ArmorItem included, fits only the main hand, while Forge's
        // default asks which slot the stack belongs in, which for armor is its armor slot.
        return slot == EquipmentSlot.MAINHAND;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    // the block the player looks at, up to 5 blocks away
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.m_146892_();
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20252_(1.0F).m_82490_(5.0D)), ClipContext.Block.OUTLINE, fluid, player));
    }

    // the registry path, e.g. "vpet"
    @Override
    public String toString() {
        ResourceLocation k = ForgeRegistries.ITEMS.getKey(this);
        return k == null ? super.toString() : k.m_135815_();
    }

    /**
     * Holds only the stack size, so properties such as durability that Minecraft's Properties sets
     * do not exist here.
     */
    public static class Properties {
        private int maxStackSize = 64;

        public Properties m_41487_(int n) {
            maxStackSize = n;
            return this;
        }
    }
}
