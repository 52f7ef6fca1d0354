// Stand-in for Minecraft's EntityRendererProvider: holds only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /**
     * The context holds no fields and each call reads the running Minecraft instance, whereas
     * Minecraft's Context keeps the parts its constructor was given.
     */
    public static class Context {
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return Minecraft.m_91087_().m_167973_().m_171103_(layer);
        }

        public Font m_174028_() {
            return Minecraft.m_91087_().f_91062_;
        }
    }
}
