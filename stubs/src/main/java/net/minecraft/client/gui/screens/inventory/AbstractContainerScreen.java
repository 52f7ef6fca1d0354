// Stand-in for Minecraft's AbstractContainerScreen: holds only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280003_(g, mouseX, mouseY);
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Only the title; vanilla also draws the player inventory's label.
        g.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false);
    }

    // Item tooltips under the mouse: the stand-in has no mouse over slots.
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
    }

    public T m_6262_() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    // host: a text no widget shows shift-clicks the first slot holding an item of that name, moving it between
    // the menu and the player's inventory as the menu's shift-click does
    @Override
    public boolean click(String text) {
        if (super.click(text)) return true;
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_() && slot.m_7993_().m_41786_().getString().equals(text)) {
                f_97732_.m_7648_(f_96541_.f_91074_, f_97732_.f_38839_.indexOf(slot));
                return true;
            }
        }
        return false;
    }

    // The client and the server share the menu: closing the screen is the server's close of it too.
    public void m_7379_() {
        f_97732_.m_6877_(f_96541_.f_91074_);
        f_96541_.f_91074_.m_6915_();
    }
}
