/*
 * Renders Digimon through a GeckoLib model, tinting each by mutation color, scaling it by model
 * type, size class or form, and drawing a floating name, job and owner label above it. m_7392_
 * sets the per-entity f_114477_ value and then hands drawing to the parent, which calls back into
 * preRender, getRenderType and getRenderColor. Afterwards it draws the label from
 * getFloatingLabelLines when the listed conditions allow. Scale goes onto the pose stack only on
 * the non-rerender pass.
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

import mod.cyan.digimobs.client.models.DigimonModel;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.setup.FieldGuide;
import mod.cyan.digimobs.entities.setup.helpers.Form;
import mod.cyan.digimobs.entities.setup.helpers.Mutations;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.apache.commons.lang3.EnumUtils;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RenderNPC extends GeoEntityRenderer<DigimonEntity> {

	public RenderNPC(EntityRendererProvider.Context renderManager) {
		super(renderManager, new DigimonModel());
		// Starting value only; m_7392_ replaces it with half of the entity's m_20205_() before
		// each draw.
		this.f_114477_ = 0.4F;

		this.addRenderLayer(new RenderDigimonGlowLayer(this));

	}

	/**
	 * The entity is drawn only when the parent check passes and the camera's m_113029_ test also
	 * accepts the entity's m_6921_ value.
	 */
	@Override
	public boolean m_5523_(DigimonEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
		return super.m_5523_(livingEntity, camera, camX, camY, camZ)
				&& camera.m_113029_(livingEntity.m_6921_());
	}

	@Override
	public void m_7392_(DigimonEntity entityIn, float entityYaw, float partialTicks, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn) {
		Minecraft mc = Minecraft.m_91087_();
		// Set before the super call so the parent sees this entity's value; e.g. an m_20205_() of
		// 1.2 gives 0.6.
		this.f_114477_ = entityIn.m_20205_() / 2.0F;
		super.m_7392_(entityIn, entityYaw, partialTicks, matrixStackIn, bufferIn, packedLightIn);

		// Don't render floating label for the camera entity, mounted entities, idle menu entities or farm residents
		if (Minecraft.m_91404_()) {
			// The whole block also requires Minecraft.m_91404_() to be true.
			if (entityIn != mc.m_91288_() && !entityIn.m_20160_() && !entityIn.menuIdle && !entityIn.isFarmResident()) {
				renderFloatingLabel(entityIn, matrixStackIn, bufferIn, packedLightIn, partialTicks);
			}
		}
	}

	/**
	 * Always uses m_110473_ for the given texture; bufferSource and partialTick are not consulted.
	 */
	@Override
	public RenderType getRenderType(DigimonEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
		return RenderType.m_110473_(texture);
	}

	@Override
	public Color getRenderColor(DigimonEntity animatable, float partialTick, int packedLight) {
		// All three must hold: the Digimon tag has a "Color" key, the upper-cased color names a
		// MutationTypes constant, and the special texture differs from the lower-cased color, so a
		// mutation with its own texture is not tinted on top. Any failure gives white.
		if (animatable.getDigimon().m_128441_("Color") && EnumUtils.isValidEnum(Mutations.MutationTypes.class, animatable.setup.getColor().toUpperCase()) && !animatable.setup.getSpecialTexture().equals(animatable.setup.getColor().toLowerCase())) {
			// The comparison is case-sensitive, so only "Rainbow" blends; other spellings that
			// still name a valid constant take the fixed-color branch.
			if (animatable.setup.getColor().equals("Rainbow")) {
				// The rainbow effect cycles through colors based on the Digimon's ID and the entity's tick count
				int colorIndex = (animatable.f_19797_ / 25) + animatable.m_19879_();
				// The last two constants are excluded, so endpoints cycle over indexes 0 to
				// length-3. Example: with 10 constants mutationCount is 8; at tick 60 with id 3,
				// colorIndex is 2+3=5, blending index 5 into 6 with blend 10/25=0.4.
				int mutationCount = Mutations.MutationTypes.values().length - 2;
				int fromIndex = colorIndex % mutationCount;
				// Wraps, so the highest cycled index blends back into index 0.
				int toIndex = (colorIndex + 1) % mutationCount;

				// Progress through the current 25-tick color step
				float blend = (animatable.f_19797_ % 25 + 0.0F) / 25f;


				// Interpolate RGB values between two mutation colors
				float[] fromRgb = { Mutations.MutationTypes.values()[fromIndex].getRed(), Mutations.MutationTypes.values()[fromIndex].getGreen(), Mutations.MutationTypes.values()[fromIndex].getBlue() };
				float[] toRgb = { Mutations.MutationTypes.values()[toIndex].getRed(), Mutations.MutationTypes.values()[toIndex].getGreen(), Mutations.MutationTypes.values()[toIndex].getBlue() };

				// Linear interpolation of the RGB values based on the blend factor
				float r = fromRgb[0] * (1.0f - blend) + toRgb[0] * blend;
				// With blend 0.4, a from-value of 200 and a to-value of 100 give
				// 200*0.6+100*0.4=160.
				float g = fromRgb[1] * (1.0f - blend) + toRgb[1] * blend;
				float b = fromRgb[2] * (1.0f - blend) + toRgb[2] * blend;

				// Round the interpolated channels to whole values
				return Color.ofRGBA(Math.round(r), Math.round(g), Math.round(b), 255);
			}
			// If not rainbow, just return the static mutation color
			else {
				// The name was validated by the enum check above, so valueOf cannot throw here.
				return Color.ofRGBA(Mutations.MutationTypes.valueOf(animatable.setup.getColor().toUpperCase()).getRed(), Mutations.MutationTypes.valueOf(animatable.setup.getColor().toUpperCase()).getGreen(), Mutations.MutationTypes.valueOf(animatable.setup.getColor().toUpperCase()).getBlue(), 255);
			}

			// If no valid mutation color applies, return white
		} else {
			return Color.ofRGBA(255, 255, 255, 255);
		}
	}


	/**
	 * Returns before touching the pose stack when m_20145_() is true, when the local player
	 * satisfies m_20177_, when m_20280_ to the camera entity exceeds 64, or when there are no
	 * lines, so the m_85836_/m_85849_ pair stays balanced.
	 */
	private void renderFloatingLabel(DigimonEntity digimon, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {
		if (digimon.m_20145_()) {
			return;
		}

		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer player = mc.f_91074_;
		if (player != null && digimon.m_20177_(player)) {
			return;
		}

		double distance = digimon.m_20280_(mc.m_91288_());
		if (distance > 64.0D) {
			return;
		}

		List<Component> lines = getFloatingLabelLines(digimon);
		if (lines.isEmpty()) {
			return;
		}

		poseStack.m_85836_();
		poseStack.m_85837_(0.0D, digimon.m_20206_() + 1.5D, 0.0D);
		poseStack.m_252781_(mc.m_91290_().m_253208_());
		// Negative x and y factors mirror those axes, and each font unit becomes 0.025 world
		// units, so the 10-unit line gap is 0.25 blocks.
		poseStack.m_85841_(-0.025F, -0.025F, 0.025F);

		Matrix4f matrix = poseStack.m_85850_().m_252922_();
		int backgroundColor = 0x88000000;
		int textColor = 0xFFFFFF;
		Font font = this.m_114481_();
		float lineSpacing = 10.0F;
		// Line i lands at 10*(n-1)+10*i font units: three lines give 20, 30 and 40.
		float yOffset = -lineSpacing * (lines.size() - 1);

		// Each line uses LightTexture.m_109885_(15, 15) rather than the packedLight argument, so
		// the label's light does not follow the entity's.
		for (int i = 0; i < lines.size(); i++) {
			Component text = lines.get(i);
			float yLineOffset = -yOffset + i * lineSpacing;
			// Shifting left by half the text width centers each line on the anchor.
			float xOffset = -font.m_92852_(text) / 2.0F;
			font.m_272077_(text, xOffset, yLineOffset, textColor, false, matrix, buffer,
					Font.DisplayMode.NORMAL, backgroundColor, LightTexture.m_109885_(15, 15));
		}

		poseStack.m_85849_();
	}

	/**
	 * Always returns the translated true name and the job in §a green, plus an "Owner:" line when
	 * m_21824_() is true, so two or three entries.
	 */
	private List<Component> getFloatingLabelLines(DigimonEntity digimon) {
		List<Component> lines = new ArrayList<>();
		lines.add(Component.m_237113_("§a" + I18n.m_118938_(digimon.setup.getTrueName())));
		lines.add(Component.m_237113_("§a" + "<" + digimon.npcsetup.getJob() + ">"));

		if (digimon.m_21824_()) {
			UUID ownerUUID = digimon.m_21805_();
			// Stays "Unknown" when there is no owner UUID, or when the owner is not found in the
			// level and the level is not a ServerLevel.
			String ownerName = "Unknown";

			if (ownerUUID != null) {
				// Try to get the player if they're online
				Player owner = digimon.m_9236_().m_46003_(ownerUUID);
				if (owner != null) {
					ownerName = owner.m_7755_().getString();
				} else if (digimon.m_9236_() instanceof ServerLevel serverLevel) {
					// Resolve offline players via the server
					Optional<GameProfile> profile = serverLevel.m_7654_()
							.m_129927_()
							.m_11002_(ownerUUID);

					// An unknown profile falls back to printing the raw UUID.
					if (profile.isPresent()) {
						ownerName = profile.get().getName();
					} else {
						ownerName = ownerUUID.toString();
					}
				}
			}

			lines.add(Component.m_237113_("Owner: " + ownerName));
		}

		return lines;
	}

	@Override
	public void preRender(PoseStack stackIn, DigimonEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
						  boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

		// Skipped on rerender passes so the factor is not applied to the stack a second time.
		if (!isReRender) {
			float baseScale = getScaleByModelType(animatable);
			/* Scale adjustment */
			if (!Rules.enableDotMode(animatable.m_9236_()) && !animatable.setup.getModelType().equals("SPR")) {
				// Multiplies the model-type base; e.g. an HD Digimon with guide scale 2 and size
				// "Huge" ends at 2*1.25=2.5. Large, Huge and Massive equal 1/0.9, 1/0.8 and 1/0.7;
				// unknown strings use 1.
				float scale_amount = switch (animatable.setup.getScale()) {
					case "Micro" -> 0.10F;
					case "Tiny" -> 0.20F;
					case "Small" -> 0.30F;
					case "Large" -> 1.1111112F;
					case "Huge" -> 1.250F;
					case "Massive" -> 1.4285715F;

					default -> 1F;
				};
				stackIn.m_85841_(baseScale * scale_amount, baseScale * scale_amount, baseScale * scale_amount);
			} else {
				// In dot mode or for SPR models, only the form decides and the base scale is
				// ignored; unlisted forms leave the stack unscaled. At most one branch fires since
				// all compare one form.
				if (animatable.stats.getForm() == Form.FormTypes.BABY) {
					stackIn.m_85841_(0.20F, 0.20F, 0.20F);
				}
				if (animatable.stats.getForm() == Form.FormTypes.INTRAINING) {
					stackIn.m_85841_(0.40F, 0.40F, 0.40F);
				}
				if (animatable.stats.getForm() == Form.FormTypes.ROOKIE) {
					stackIn.m_85841_(0.60F, 0.60F, 0.60F);
				}
				if (animatable.stats.getForm() == Form.FormTypes.CHAMPION) {
					stackIn.m_85841_(1.80F, 1.80F, 1.80F);
				}
				if (animatable.stats.getForm() == Form.FormTypes.ARMOR) {
					stackIn.m_85841_(1.80F, 1.80F, 1.80F);
				}
				if (animatable.stats.getForm() == Form.FormTypes.ULTIMATE) {
					stackIn.m_85841_(2.40F, 2.40F, 2.40F);
				}
				if (animatable.stats.getForm() == Form.FormTypes.MEGA) {
					stackIn.m_85841_(3F, 3F, 3F);
				}
			}
		}
		super.preRender(stackIn, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * HD and SD read the field guide's getScale or getSDScale when the upper-cased internal name
	 * is a DigimonTypes constant, otherwise the entity's stats scale; any other model type gets 1.
	 */
	public float getScaleByModelType(DigimonEntity digimon) {
		return digimon.setup.getModelType().equals("HD") ?
				EnumUtils.isValidEnum(FieldGuide.DigimonTypes.class, digimon.getInternalDigimonName().toUpperCase()) ?
						FieldGuide.DigimonTypes.valueOf(digimon.getInternalDigimonName().toUpperCase()).getScale() :
						digimon.stats.getScale() :
				digimon.setup.getModelType().equals("SD") ?
						EnumUtils.isValidEnum(FieldGuide.DigimonTypes.class, digimon.getInternalDigimonName().toUpperCase()) ?
								FieldGuide.DigimonTypes.valueOf(digimon.getInternalDigimonName().toUpperCase()).getSDScale() :
								digimon.stats.getScale() :
						1F;
	}
}
