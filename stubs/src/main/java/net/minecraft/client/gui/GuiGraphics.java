// Stand-in for Minecraft's GuiGraphics: holds only what the mod calls.
package net.minecraft.client.gui;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

// Records each string (with its colour) and each texture drawn (a region: where from and how large); fills draw nothing worth a line.
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    static void text(String s, int color) {
        RenderSystem.record(String.format("text #%06X %s", color & 0xFFFFFF, s));
    }

    public PoseStack m_280168_() {
        return pose;
    }

    // a w x h region from u,v of a 256 x 256 texture (bars show their length this way)
    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {
        RenderSystem.record("blit " + tex + " " + u + "," + v + " " + w + "x" + h);
    }

    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        RenderSystem.record("blit " + tex);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) {
        text(s, color);
        return x + font.m_92895_(s);
    }

    public int m_280488_(Font font, String s, int x, int y, int color) {
        return m_280056_(font, s, x, y, color, true);
    }

    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) {
        return m_280056_(font, c.getString(), x, y, color, shadow);
    }

    public int m_280430_(Font font, Component c, int x, int y, int color) {
        return m_280056_(font, c.getString(), x, y, color, true);
    }

    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
        return m_280056_(font, s.toString(), x, y, color, shadow);
    }

    public void m_280554_(Font font, Component c, int x, int y, int width, int color) {
        // Every line is drawn at the same y here; vanilla moves each line down by the font's line
        // height.
        for (FormattedCharSequence s : font.m_92923_(c, width)) m_280649_(font, s, x, y, color, false);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component c : lines) RenderSystem.record("tooltip " + c.getString());
    }
}
