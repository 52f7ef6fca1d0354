// Stand-in for Minecraft's RenderSystem: holds only what the mod calls.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    // The recorder: every draw call of the client stand-ins adds one line here (host prints and clears it).
    public static final List<String> drawn = new ArrayList<>();

    public static void record(String line) {
        drawn.add(line);
    }

    public static void setShader(Supplier<?> shader) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        // This only records; Minecraft's RenderSystem also sets the shader texture.
        record("texture " + texture);
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
    }
}
