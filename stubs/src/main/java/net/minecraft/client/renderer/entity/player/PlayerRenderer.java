// Stand-in for Minecraft's PlayerRenderer: holds only what the mod calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(), 0.5F);
    }

    // No skins are downloaded: the default skin.
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");
    }

    // Then the item in the main hand, as the hand layer draws it: an item with its own renderer
    // (IClientItemExtensions) draws through that renderer.
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) return;
        RenderSystem.record("item " + ForgeRegistries.ITEMS.getKey(held.m_41720_()));
        // No arm transform is applied to the pose first, unlike Minecraft's hand layer.
        held.m_41720_().initializeClient(ext -> ext.getCustomRenderer().m_108829_(held, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, pose, buffers, light, OverlayTexture.f_118083_));
    }
}
