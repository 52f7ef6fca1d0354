// Stand-in for Minecraft's EditBox: holds only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94144_(String value) {
        // Kept whole; vanilla truncates to the box's maximum length.
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return value;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        RenderSystem.record("box [" + value + "]");
    }

    // Typing goes to the screen's box; a click does nothing more.
    public void press() {
    }
}
