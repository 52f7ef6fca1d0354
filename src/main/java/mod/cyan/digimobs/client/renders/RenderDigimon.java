/*
 * Picks one of two renderers for each Digimon on every draw: the GeckoLib-based RenderDigimonGeo
 * or RenderDigimonJava, both built once from the same context and kept for the renderer's life.
 * useJava makes the choice from the entity's name and sprite settings. Both m_7392_ and m_5478_
 * consult it, so an entity always gets its geometry and its texture from the same renderer.
 */
package mod.cyan.digimobs.client.renders;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class RenderDigimon extends EntityRenderer<DigimonEntity> {
    private final RenderDigimonGeo geo;
    private final RenderDigimonJava javaRenderer;

    public RenderDigimon(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.geo = new RenderDigimonGeo(ctx);
        this.javaRenderer = new RenderDigimonJava(ctx);
        this.f_114477_ = 0.7F;
    }

    private static String idLower(DigimonEntity e) {
        return e.getInternalDigimonName();
    }

    /**
     * The Java path needs a Java model for the internal name and none of the sprite conditions
     * that RenderDigimonGeo.isRenderingAsSprite checks: dotted, model type SPR, or Dot Mode on for
     * an unowned Digimon.
     */
    private static boolean useJava(DigimonEntity entity) {
        // Java models only when not rendered as a sprite
        return JavaModelDigimon.isJavaModel(idLower(entity))
                && !entity.isDotted()
                && !"SPR".equals(entity.setup.getModelType()) && !(Rules.enableDotMode(entity.m_9236_()) && !entity.m_21824_());
    }

    @Override
    public void m_7392_(DigimonEntity e, float yaw, float partialTick, PoseStack ps, MultiBufferSource buf, int light) {
        if (useJava(e)) {
            javaRenderer.m_7392_(e, yaw, partialTick, ps, buf, light);
        } else {
            geo.m_7392_(e, yaw, partialTick, ps, buf, light);
        }
    }

    @Override
    public ResourceLocation m_5478_(DigimonEntity e) {
        // Texture from the Java path if it applies, else Geo.
        return useJava(e) ? javaRenderer.m_5478_(e) : geo.m_5478_(e);
    }
}
