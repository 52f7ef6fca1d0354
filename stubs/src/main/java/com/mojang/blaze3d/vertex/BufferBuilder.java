// Stand-in for Minecraft's BufferBuilder: holds only what the mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

// Takes vertices and keeps none; records the colour of its first coloured vertex (where a tint shows).
public class BufferBuilder implements VertexConsumer {
    private boolean coloured;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        // Only the first colour ever is recorded; Minecraft's builder keeps every vertex.
        if (!coloured) RenderSystem.record("colour " + r + " " + g + " " + b + " " + a);
        coloured = true;
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    public void m_5752_() {
    }

    public void m_7404_(int r, int g, int b, int a) {
        m_6122_(r, g, b, a);
    }

    public void m_141991_() {
    }
}
