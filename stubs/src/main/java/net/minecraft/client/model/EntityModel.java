// Stand-in for Minecraft's EntityModel: holds only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    // No geometry here: drawing records the model and one vertex in the colour asked for.
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        RenderSystem.record("model " + getClass().getSimpleName());
        buffer.m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)).m_5752_();
    }
}
