/*
 * Adds a render layer to a GeckoLib Digimon renderer that looks for a glow mask next to the
 * entity's texture. Each render call works out the mask path, asks the client resource manager
 * whether that file exists, and writes to a buffer from the shared buffer source only when it
 * does.
 */
package mod.cyan.digimobs.client.renders;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the glowing parts of a Digimon: its texture's "_glowmask" twin, when that file exists.
 */
public class RenderDigimonGlowLayer extends GeoRenderLayer<DigimonEntity> {
	public RenderDigimonGlowLayer(GeoEntityRenderer<DigimonEntity> renderer) {
		super(renderer);
	}

	@Override
	public void render(PoseStack pose, DigimonEntity animatable, BakedGeoModel baked, RenderType type, MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int light, int overlay) {
		ResourceLocation texture = renderer.m_5478_(animatable);
		// Every ".png" in the path is swapped, in the same namespace. For example,
		// "textures/entity/agumon.png" becomes "textures/entity/agumon_glowmask.png". A path
		// without ".png" stays as it is, so the check then finds the texture itself.
		ResourceLocation glow = ResourceLocation.fromNamespaceAndPath(texture.m_135827_(), texture.m_135815_().replace(".png", "_glowmask.png"));
		// When the resource lookup comes back empty, the layer writes nothing for this frame.
		if (Minecraft.m_91087_().m_91098_().m_213713_(glow).isPresent()) {
			buffers.m_6299_(RenderType.m_110473_(glow)).m_6122_(255, 255, 255, 255).m_5752_();
		}
	}
}
