// Stand-in for Minecraft's Font: holds only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

// Every glyph is 6 pixels wide (5 + 1 spacing); formatting codes take no room.
public class Font {
    public final int f_92712_ = 9;

    public enum DisplayMode {
        NORMAL
    }

    public int m_92895_(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int width) {
        int n = 0;
        while (n < text.length() && m_92895_(text.substring(0, n + 1)) <= width) n++;
        return text.substring(0, n);
    }

    // Word wrap to the width.
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            // A word wider than the width stays whole on a line of its own here, whereas
            // Minecraft's splitter breaks it across lines; each line is also plain text, so styles
            // are lost.
            if (!line.isEmpty() && m_92895_(line + " " + word) > width) {
                lines.add(line(line));
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        if (!line.isEmpty()) lines.add(line(line));
        return lines;
    }

    private static FormattedCharSequence line(String s) {
        return new FormattedCharSequence() {
            public String toString() {
                return s;
            }
        };
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        GuiGraphics.text(text.getString(), color);
        return (int) x + m_92852_(text);
    }
}
