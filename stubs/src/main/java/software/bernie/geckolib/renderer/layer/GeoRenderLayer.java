// Stand-in for GeckoLib's GeoRenderLayer: holds only what the mod calls.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public abstract class GeoRenderLayer<T extends Entity & GeoAnimatable> {
    protected final GeoEntityRenderer<T> renderer;

    public GeoRenderLayer(GeoEntityRenderer<T> renderer) {
        this.renderer = renderer;
    }

    /**
     * Abstract here, whereas GeckoLib gives render an empty default body that subclasses need not
     * override.
     */
    public abstract void render(PoseStack pose, T animatable, BakedGeoModel baked, RenderType type, MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int light, int overlay);
}
