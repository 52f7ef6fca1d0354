/*
 * Draws a Digimon through GeckoLib with a DigimonModel and a glow layer, then puts a floating text
 * label above it. Before the model is drawn, preRender scales the pose by a per-form sprite size
 * or by the species scale times a size-class multiplier. getRenderColor tints the model from its
 * mutation color and cycles colors for Rainbow. After the model, m_7392_ draws the label when its
 * conditions hold: renderFloatingLabel builds lines with getFloatingLabelLines, adds brain debug
 * lines when Digimobs.DEBUG is set, and writes them centered and facing the camera. Sprite
 * detection uses the same conditions as RenderDigimon's choice of path.
 */
package mod.cyan.digimobs.client.renders;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.client.ClientBrainDebugData;
import mod.cyan.digimobs.client.models.DigimonModel;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.FieldGuide;
import mod.cyan.digimobs.entities.setup.helpers.Mutations;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.apache.commons.lang3.EnumUtils;
import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RenderDigimonGeo extends GeoEntityRenderer<DigimonEntity> {
    public RenderDigimonGeo(EntityRendererProvider.Context context) {
        super(context, new DigimonModel());
        addRenderLayer(new RenderDigimonGlowLayer(this));
    }

    /**
     * Culls unless both checks agree: the inherited check must pass and the frustum must intersect
     * the box returned by m_6921_.
     */
    @Override
    public boolean m_5523_(DigimonEntity entity, net.minecraft.client.renderer.culling.Frustum frustum, double camX, double camY, double camZ) {
        // default frustum check
        boolean defaultCheck = super.m_5523_(entity, frustum, camX, camY, camZ);

        // check if entity bounding box is in view
        AABB entityBoundingBox = entity.m_6921_();

        return defaultCheck && frustum.m_113029_(entityBoundingBox);
    }

    @Override
    public void m_7392_(
            @NotNull DigimonEntity entityIn,
            float entityYaw,
            float partialTicks,
            @NotNull PoseStack matrixStackIn,
            @NotNull MultiBufferSource bufferIn,
            int packedLightIn) {
        Minecraft mc = Minecraft.m_91087_();

        // Recomputed every frame as half of m_20205_(), so a change in that value takes effect on
        // the next draw.
        this.f_114477_ = entityIn.m_20205_() / 2f;

        super.m_7392_(entityIn, entityYaw, partialTicks, matrixStackIn, bufferIn, packedLightIn);
        // The label is drawn after the model, and only when all five checks pass:
        // Minecraft.m_91404_() is true, this entity isn't mc.m_91288_(), m_20160_() is false, and
        // the Digimon is neither menu-idle nor a farm resident.
        if (Minecraft.m_91404_()
                && entityIn != mc.m_91288_()
                && !entityIn.m_20160_()
                && !entityIn.menuIdle
                && !entityIn.isFarmResident()) {

            renderFloatingLabel(entityIn, matrixStackIn, bufferIn, packedLightIn, partialTicks);
        }
    }

    @Override
    public RenderType getRenderType(DigimonEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The render type depends only on the texture; bufferSource and partialTick are not used.
        return RenderType.m_110473_(texture);
    }

    @Override
    public software.bernie.geckolib.core.object.Color getRenderColor(DigimonEntity animatable, float partialTick, int packedLight) {
        // Tinting needs all three conditions: a "Color" tag in the Digimon data, a color name that
        // matches a MutationTypes constant ignoring case, and a special texture different from the
        // lower-cased color. When the special texture equals the lower-cased color, the model
        // stays white.
        if (animatable.getDigimon().m_128441_("Color") && EnumUtils.isValidEnum(Mutations.MutationTypes.class, animatable.setup.getColor().toUpperCase()) && !animatable.setup.getSpecialTexture().equals(animatable.setup.getColor().toLowerCase())) {
            // Only the exact spelling "Rainbow" cycles; other casings take the fixed-color branch.
            if (animatable.setup.getColor().equals("Rainbow")) {
                int ticksPerColor = 25;
                // Shift advances by one every 25 ticks. Adding the entity id offsets each Digimon
                // in the cycle, so several rainbow Digimon don't change color in step.
                int shift = animatable.f_19797_ / ticksPerColor + animatable.m_19879_();
                // The last two MutationTypes constants are left out of the cycle. The modulo keeps
                // both indices within the rest, so toIndex wraps to 0 after the last constant
                // included.
                int count = Mutations.MutationTypes.values().length - 2;
                int fromIndex = shift % count;
                int toIndex = (shift + 1) % count;
                // Blend runs from 0 to 0.96 within each 25-tick step. For example, with f_19797_
                // at 60 and id 3, shift is 5 and blend is 10/25 = 0.4. Each channel is then 60% of
                // constant 5 and 40% of constant 6, provided count exceeds 6.
                float blend = (animatable.f_19797_ % ticksPerColor + 0.0F) / ticksPerColor;
                float[] startColor = {
                        Mutations.MutationTypes.values()[fromIndex].getRed(),
                        Mutations.MutationTypes.values()[fromIndex].getGreen(),
                        Mutations.MutationTypes.values()[fromIndex].getBlue()
                };
                float[] endColor = {
                        Mutations.MutationTypes.values()[toIndex].getRed(),
                        Mutations.MutationTypes.values()[toIndex].getGreen(),
                        Mutations.MutationTypes.values()[toIndex].getBlue()
                };
                float red = startColor[0] * (1 - blend) + endColor[0] * blend;
                float green = startColor[1] * (1 - blend) + endColor[1] * blend;
                float blue = startColor[2] * (1 - blend) + endColor[2] * blend;
                // Each channel is rounded to a whole number, and alpha stays fully opaque.
                return software.bernie.geckolib.core.object.Color.ofRGBA(Math.round(red), Math.round(green), Math.round(blue), 255);
            } else {
                return software.bernie.geckolib.core.object.Color.ofRGBA(Mutations.MutationTypes.valueOf(animatable.setup.getColor().toUpperCase()).getRed(), Mutations.MutationTypes.valueOf(animatable.setup.getColor().toUpperCase()).getGreen(), Mutations.MutationTypes.valueOf(animatable.setup.getColor().toUpperCase()).getBlue(), 255);
            }
        }
        // Opaque white leaves the texture's colors unchanged.
        return software.bernie.geckolib.core.object.Color.ofRGBA(255, 255, 255, 255);
    }

    /**
     * Renders the floating label above the Digimon.
     */
    private void renderFloatingLabel(DigimonEntity digimon, PoseStack poseStack,
                                     MultiBufferSource buffer, int packedLight, float partialTicks) {
        // No label at all whenever m_20145_() is true.
        if (digimon.m_20145_()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        // Don't render label if player is riding this Digimon
        if (player != null && digimon.m_20177_(player)) return;

        // Label visibility range (squared distance)
        double distance = digimon.m_20280_(mc.m_91288_());
        // Beyond this limit on m_20280_ to mc.m_91288_() no label is drawn; if the value is
        // squared, 64 means a radius of 8 blocks.
        if (distance > (64.0)) return;

        List<Component> lines = getFloatingLabelLines(digimon);
        // Debug lines are appended to the list from getFloatingLabelLines, which returns a new
        // ArrayList so it can grow. With no debug entry for this entity id, nothing is added.
        if (Digimobs.DEBUG) {
            ClientBrainDebugData.Entry debug = ClientBrainDebugData.get(digimon.m_19879_());
            if (debug != null) {
                lines.add(Component.m_237113_("Mood: " + debug.mood()));
                lines.add(Component.m_237113_("Behavior: " + debug.behavior()));
                lines.add(Component.m_237113_("Temperament: " + debug.temperament()));
                lines.add(Component.m_237113_("Stress: " + debug.stress()));
            }
        }
        if (lines.isEmpty()) return;

        // Paired with m_85849_ at the end, so the translation, rotation and scale below affect
        // only the label.
        poseStack.m_85836_();

        // Position above model
        poseStack.m_85837_(0.0, digimon.m_20206_() + 1.5, 0.0);

        // Face camera
        poseStack.m_252781_(mc.m_91290_().m_253208_());

        // Flip Y for correct text orientation
        poseStack.m_85841_(-0.025f, -0.025f, 0.025f);

        // Taken after all transforms, so every line drawn below shares the same position, facing
        // and scale.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Background color (semi-transparent black)
        int backgroundColor = 0x88000000;

        // Text color (white)
        int textColor = 0xFFFFFF;

        Font font = this.m_114481_();

        float lineSpacing = 10;
        // With three lines and 10 spacing this is -20, so the first line sits at y -20 and later
        // ones step down by 10 to the anchor.
        float yOffset = -lineSpacing * (lines.size() - 1);

        for (int i = 0; i < lines.size(); i++) {
            Component text = lines.get(i);
            // With a single line yOffset is 0, so the last line always sits at y 0, the anchor.
            float yLineOffset = yOffset + i * lineSpacing;

            // Compute centered x offset
            float xOffset = -font.m_92852_(text) / 2f;
            // Fixed from (15, 15) instead of packedLight, so the label's brightness doesn't follow
            // the light at the entity.
            int light = LightTexture.m_109885_(15, 15);

            // Draw text
            font.m_272077_(
                    text,
                    xOffset,
                    yLineOffset,
                    textColor,
                    false,
                    matrix,
                    buffer,
                    Font.DisplayMode.NORMAL,
                    backgroundColor,
                    light
            );
        }

        poseStack.m_85849_();
    }

    /**
     * Builds the text lines shown above the Digimon.
     */
    private List<Component> getFloatingLabelLines(DigimonEntity digimon) {
        // Name and level are always added, so the list holds at least two lines; the owner and PVP
        // lines follow only when they apply.
        List<Component> lines = new ArrayList<>();

        // Name
        lines.add(Component.m_237113_(I18n.m_118938_(digimon.setup.getTrueName())));

        // Level
        lines.add(Component.m_237113_("Level: " + digimon.stats.getLevel()));

        // Owner
        if (digimon.m_21824_()) {
            UUID ownerUUID = digimon.m_21805_();
            String ownerName = "Unknown";

            // The owner's name comes from a loaded player first, then from a GameProfile looked up
            // by UUID through a ServerLevel, and last from the UUID as text. If the UUID is null,
            // or the level isn't a ServerLevel and the player isn't found, the name stays
            // "Unknown".
            if (ownerUUID != null) {
                Player owner = digimon.m_9236_().m_46003_(ownerUUID);
                if (owner != null) {
                    ownerName = owner.m_7755_().getString();
                } else if (digimon.m_9236_() instanceof ServerLevel serverLevel) {
                    Optional<GameProfile> profile = serverLevel.m_7654_().m_129927_().m_11002_(ownerUUID);
                    if (profile.isPresent()) ownerName = profile.get().getName();
                    else ownerName = ownerUUID.toString();
                }
            }

            lines.add(Component.m_237113_("Owner: " + ownerName));
        }

        if (digimon.getDigimon().m_128471_("pvp")) {
            // §C is a Minecraft legacy formatting code that colors the rest of the line.
            lines.add(Component.m_237113_("§CPVP: ON"));
        }

        return lines;
    }

    @Override
    public void preRender(PoseStack stackIn, DigimonEntity animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        // Scaling is skipped on re-render passes, so the pose is scaled only once per render.
        if (!isReRender) {
            // One scale factor for either the sprite or the model.
            float scale;

            boolean renderingAsSprite = isRenderingAsSprite(animatable);

            if (renderingAsSprite) {
                // Sprites use their own scale based on form
                scale = getSpriteFormScale(animatable);
            } else {
                float baseScale = getScaleByModelType(animatable);

                // Based on the model size
                float scaleMultiplier = switch (animatable.setup.getScale()) {
                    // Each multiplier is the reciprocal of a round factor: 1/0.9, 1/0.8 and 1/0.7.
                    // For example, a base scale of 2.0 with "Huge" gives 2.5. Unknown or missing
                    // size names fall to 1.0.
                    case "Large" -> 1.1111112f;
                    case "Huge" -> 1.25f;
                    case "Massive" -> 1.4285715f;
                    case "Small" -> 0.3f;
                    case "Tiny" -> 0.2f;
                    case "Micro" -> 0.1f;
                    default -> 1.0f;
                };

                scale = baseScale * scaleMultiplier;
            }

            // Uniform on all three axes, and applied before super.preRender, so the model is drawn
            // at this size.
            stackIn.m_85841_(scale, scale, scale);
        }

        super.preRender(stackIn, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * True sprite should be used if Digimon is marked dotted, the model type is SPR,
     * or if Dot Mode is enabled and the entity isn't owned.
     */
    private static boolean isRenderingAsSprite(DigimonEntity digimon) {
        // A null entity or setup counts as a sprite, so preRender picks the form-based scale
        // without reading setup.
        if (digimon == null || digimon.setup == null) return true;

        // Dotted means sprite, always
        if (digimon.isDotted()) return true;

        String modelType = digimon.setup.getModelType();
        // The constant-first comparison lets a null model type fall through as not SPR.
        if ("SPR".equals(modelType)) return true;

        // Dot Mode makes unowned Digimon sprites
        if (Rules.enableDotMode(digimon.m_9236_()) && !digimon.m_21824_()) return true;

        return false;
    }

    /**
     * Sprite scale based on the Digimon's form.
     */
    private static float getSpriteFormScale(DigimonEntity digimon) {
        // ARMOR uses the same 1.8 as CHAMPION, and any form not listed gets 1.0.
        return switch (digimon.stats.getForm()) {
            case BABY -> 0.2f;
            case INTRAINING -> 0.4f;
            case ROOKIE -> 0.6f;
            case CHAMPION -> 1.8f;
            case ULTIMATE -> 2.4f;
            case MEGA -> 3.0f;
            case ARMOR -> 1.8f;
            default -> 1.0f;
        };
    }

    /**
     * For HD and SD models, the scale comes from the species entry in FieldGuide.DigimonTypes,
     * found by upper-casing the internal name: getScale for HD and getSDScale for SD. A name with
     * no entry falls back to stats.getScale(), and any other model type gives 1.0.
     */
    public float getScaleByModelType(DigimonEntity digimon) {
        if (digimon.setup.getModelType().equals("HD")) {
            return EnumUtils.isValidEnum(FieldGuide.DigimonTypes.class, digimon.getInternalDigimonName().toUpperCase()) ? FieldGuide.DigimonTypes.valueOf(digimon.getInternalDigimonName().toUpperCase()).getScale() : digimon.stats.getScale();
        } else if (digimon.setup.getModelType().equals("SD")) {
            return EnumUtils.isValidEnum(FieldGuide.DigimonTypes.class, digimon.getInternalDigimonName().toUpperCase()) ? FieldGuide.DigimonTypes.valueOf(digimon.getInternalDigimonName().toUpperCase()).getSDScale() : digimon.stats.getScale();
        }
        return 1.0F;
    }
}
