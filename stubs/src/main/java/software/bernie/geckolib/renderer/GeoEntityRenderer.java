// Stand-in for GeckoLib's GeoEntityRenderer: holds only what the mod calls.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

// Draws no geometry: records the model and animation files the model names, and the colour of its vertices.
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public void addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
    }

    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource buffers, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    public Color getRenderColor(T animatable, float partialTick, int light) {
        return Color.ofRGBA(255, 255, 255, 255);
    }

    /**
     * Empty here, whereas GeckoLib's version stores the entity render matrix and scales the model
     * before rendering.
     */
    public void preRender(PoseStack pose, T animatable, BakedGeoModel baked, MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, float r, float g, float b, float a) {
    }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        RenderType type = getRenderType(entity, m_5478_(entity), buffers, partialTick);
        VertexConsumer buffer = buffers.m_6299_(type);
        // A new empty model on each call, where GeckoLib uses the model baked from the model
        // resource.
        BakedGeoModel baked = new BakedGeoModel();
        int c = getRenderColor(entity, partialTick, light).argbInt;
        pose.m_85836_();
        preRender(pose, entity, baked, buffers, buffer, false, partialTick, light, OverlayTexture.f_118083_, (c >> 16 & 255) / 255F, (c >> 8 & 255) / 255F, (c & 255) / 255F, (c >>> 24) / 255F);
        RenderSystem.record("geo " + model.getModelResource(entity) + " " + model.getAnimationResource(entity));
        buffer.m_6122_(c >> 16 & 255, c >> 8 & 255, c & 255, c >>> 24).m_5752_();
        for (GeoRenderLayer<T> layer : layers) layer.render(pose, entity, baked, type, buffers, buffer, partialTick, light, OverlayTexture.f_118083_);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}
