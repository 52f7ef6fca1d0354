// Stand-in for Minecraft's AbstractWidget: holds only what the mod calls.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        RenderSystem.record("button [" + message.getString() + "]");
    }

    public boolean m_6375_(double mx, double my, int button) {
        // Any mouse button presses here; Minecraft presses only an active, visible widget, and
        // only with the left button.
        if (mx < x || my < y || mx >= x + width || my >= y + height) return false;
        press();
        return true;
    }

    // host: what a click on the widget does
    public abstract void press();
}
