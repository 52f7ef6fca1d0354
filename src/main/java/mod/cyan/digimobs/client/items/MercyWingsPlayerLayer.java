/*
 * Draws wings on a player's back while the chest slot holds a MercyWingsItem. The stack's mask
 * decides what appears: nothing when it is 0 or below, and the full mercy texture when isComplete
 * reports true. Otherwise it draws the tattered base with one coloured overlay per set bit. Every
 * texture is a double-sided quad placed by the body part's transform and the size constants below.
 */
package mod.cyan.digimobs.client.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.cyan.digimobs.item.MercyWingsItem;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class MercyWingsPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TATTERED = tex("tattered_wings");
    private static final ResourceLocation MERCY = tex("mercy_wings");

    /**
     * Index i is drawn when bit i of the chest stack is set.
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

    /**
     * Centred on x, the quad spans x from -0.675 to 0.675 and y from -0.22 to 0.53, at depth 0.165
     * in the body's space.
     */
    private static final float WIDTH = 1.35f;
    private static final float HEIGHT = 0.75f;
    private static final float TOP_Y = -0.22f;
    private static final float BACK_Z = 0.165f;

    private static ResourceLocation tex(String name) {
        return ResourceLocation.fromNamespaceAndPath("digimobs", "textures/item/" + name + ".png");
    }

    public MercyWingsPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        ItemStack stack = player.m_6844_(EquipmentSlot.CHEST);
        // Any other chest item, or an empty slot, draws nothing.
        if (!(stack.m_41720_() instanceof MercyWingsItem)) return;
        int mask = MercyWingsItem.getMask(stack);
        // Unlike the item renderer, a mask with no bits set shows no tattered base either.
        if (mask <= 0) return;

        // Balanced by m_85849_ below, so the body transform does not carry over into later layers.
        poseStack.m_85836_();
        // Position the wings relative to the body
        m_117386_().f_102810_.m_104299_(poseStack);

        if (MercyWingsItem.isComplete(stack)) {
            renderTexture(poseStack, buffer, MERCY, light, 0f);
        } else {
            renderTexture(poseStack, buffer, TATTERED, light, 0f);
            for (int i = 0; i < OVERLAYS.length; i++) {
                if (MercyWingsItem.hasBit(stack, i)) {
                    // Each overlay sits 0.001 further along z than the last: base at 0.165, bit 0
                    // at 0.166, bit 5 at 0.171, so no two layers fight for the same depth.
                    renderTexture(poseStack, buffer, OVERLAYS[i], light, 0.001f + (i * 0.001f));
                }
            }
        }
        poseStack.m_85849_();
    }

    /**
     * Renders the texture on a double-sided quad.
     */
    private static void renderTexture(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture,
                                      int light, float zOffset) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();

        float xMin = -WIDTH / 2f;
        float xMax = WIDTH / 2f;
        float yMin = TOP_Y;
        float yMax = TOP_Y + HEIGHT;
        // zOffset adds to BACK_Z, so a larger offset pushes the layer further along +z from the
        // body.
        float z = BACK_Z + zOffset;

        // Front face. Vertices are listed Top-Left, Top-Right, Bottom-Right, Bottom-Left.
        vertex(vc, pose, xMin, yMin, z, 0f, 0f, light); // TL
        vertex(vc, pose, xMax, yMin, z, 1f, 0f, light); // TR
        vertex(vc, pose, xMax, yMax, z, 1f, 1f, light); // BR
        vertex(vc, pose, xMin, yMax, z, 0f, 1f, light); // BL

        // Back face: the same vertices in reverse winding order.
        vertex(vc, pose, xMin, yMax, z, 0f, 1f, light); // BL
        vertex(vc, pose, xMax, yMax, z, 1f, 1f, light); // BR
        vertex(vc, pose, xMax, yMin, z, 1f, 0f, light); // TR
        vertex(vc, pose, xMin, yMin, z, 0f, 0f, light); // TL
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                               int light) {
        // Uses the fixed OverlayTexture.f_118083_ value instead of a passed-in overlay, with
        // opaque white colour and the same +z normal for both faces.
        vc.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0f, 0f, 1f)
                .m_5752_();
    }
}
