/*
 * Draws the wings item as flat textured quads instead of a model. A stack that MercyWingsItem
 * reports as complete gets the single mercy_wings texture. Any other stack gets the tattered base
 * plus one coloured overlay for each bit hasBit finds set. Each texture is a double-sided unit
 * square, and a small per-layer depth offset keeps the layers apart.
 */
package mod.cyan.digimobs.client.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.cyan.digimobs.item.MercyWingsItem;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class MercyWingsItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation TATTERED = tex("tattered_wings");
    private static final ResourceLocation MERCY = tex("mercy_wings");
    /**
     * Six overlays; index i is drawn when bit i of the stack is set, checked in index order 0 to
     * 5.
     */
    private static final ResourceLocation[] OVERLAYS = new ResourceLocation[6];

    static {
        OVERLAYS[0] = tex("tattered_wings_red");
        OVERLAYS[1] = tex("tattered_wings_purple");
        OVERLAYS[2] = tex("tattered_wings_green");
        OVERLAYS[3] = tex("tattered_wings_grey");
        OVERLAYS[4] = tex("tattered_wings_yellow");
        OVERLAYS[5] = tex("tattered_wings_pink");
    }

    private static ResourceLocation tex(String name) {
        return ResourceLocation.fromNamespaceAndPath("digimobs", "textures/item/" + name + ".png");
    }

    public MercyWingsItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        // Balanced by m_85849_ at the end, so the pose stack leaves this method as it entered.
        poseStack.m_85836_();
        if (MercyWingsItem.isComplete(stack)) {
            renderTexture(poseStack, buffer, MERCY, light, overlay, 0f);
        } else {
            renderTexture(poseStack, buffer, TATTERED, light, overlay, 0f);
            for (int i = 0; i < OVERLAYS.length; i++) {
                if (MercyWingsItem.hasBit(stack, i)) {
                    // Offsets grow with the index so no overlay shares a depth with the base or
                    // another overlay: bit 0 sits at 0.001, bit 5 at 0.006.
                    renderTexture(poseStack, buffer, OVERLAYS[i], light, overlay, 0.001f + (i * 0.001f));
                }
            }
        }
        poseStack.m_85849_();
    }

    /**
     * The front quad sits at +zOffset and the back quad at -zOffset with reversed vertex order, so
     * each layer moves outward from the base on both sides. The v coordinate is flipped so the
     * texture's top edge lands at y=1.
     */
    private static void renderTexture(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture,
                                      int light, int overlay, float zOffset) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();

        vertex(vc, pose, 0f, 1f, zOffset, 0f, 0f, light, overlay);
        vertex(vc, pose, 1f, 1f, zOffset, 1f, 0f, light, overlay);
        vertex(vc, pose, 1f, 0f, zOffset, 1f, 1f, light, overlay);
        vertex(vc, pose, 0f, 0f, zOffset, 0f, 1f, light, overlay);

        vertex(vc, pose, 0f, 0f, -zOffset, 0f, 1f, light, overlay);
        vertex(vc, pose, 1f, 0f, -zOffset, 1f, 1f, light, overlay);
        vertex(vc, pose, 1f, 1f, -zOffset, 1f, 0f, light, overlay);
        vertex(vc, pose, 0f, 1f, -zOffset, 0f, 0f, light, overlay);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                               int light, int overlay) {
        // Colour is opaque white so the texture is drawn untinted, and both faces are given the
        // same +z normal.
        vc.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0f, 0f, 1f)
                .m_5752_();
    }
}
