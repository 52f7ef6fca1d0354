// Stand-in for Minecraft's Screen: holds only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

// Keeps its widgets; the host lists them (f_169369_), clicks one by its text, types into the edit box, closes (m_7379_).
public class Screen {
    public final Component f_96539_;
    public Minecraft f_96541_;
    public Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    public final List<AbstractWidget> f_169369_ = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Minecraft getMinecraft() {
        return f_96541_;
    }

    public void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
        // Only Init.Post fires here; Forge also fires Init.Pre before m_7856_.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void m_7856_() {
    }

    public <T extends AbstractWidget> T m_142416_(T widget) {
        f_169369_.add(widget);
        return widget;
    }

    protected void m_169413_() {
        f_169369_.clear();
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : f_169369_) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) {
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : List.copyOf(f_169369_)) if (w.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean m_7043_() {
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void m_7861_() {
    }

    // Shift is the sneak key: held while the player sneaks.
    public static boolean m_96638_() {
        Player player = Minecraft.m_91087_().f_91074_;
        // Sneaking counts here; vanilla reads only the two Shift keys, 340 and 344.
        return InputConstants.DOWN.contains(340) || InputConstants.DOWN.contains(344) || player != null && player.m_6144_();
    }

    // The mod reads this one as Shift held too.
    public static boolean m_96639_() {
        return m_96638_();
    }

    // host: clicks the first widget showing this text; false if there is none
    public boolean click(String text) {
        for (AbstractWidget w : List.copyOf(f_169369_)) {
            if (w.m_6035_().getString().equals(text)) {
                w.press();
                return true;
            }
        }
        return false;
    }

    // host: types the text at the end of the screen's edit box; false if it has none
    public boolean type(String text) {
        for (AbstractWidget w : f_169369_) {
            if (w instanceof EditBox box) {
                box.m_94144_(box.m_94155_() + text);
                return true;
            }
        }
        return false;
    }
}
