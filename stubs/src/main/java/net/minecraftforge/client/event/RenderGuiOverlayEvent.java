// Stand-in for Forge's RenderGuiOverlayEvent: holds only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

public class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
    private final Window window;
    private final GuiGraphics graphics;
    private final VanillaGuiOverlay overlay;

    public RenderGuiOverlayEvent(Window window, GuiGraphics graphics, VanillaGuiOverlay overlay) {
        this.window = window;
        this.graphics = graphics;
        this.overlay = overlay;
    }

    public Window getWindow() {
        return window;
    }

    public GuiGraphics getGuiGraphics() {
        return graphics;
    }

    /**
     * This returns the vanilla enum itself, where Forge's event returns a NamedGuiOverlay.
     */
    public VanillaGuiOverlay getOverlay() {
        return overlay;
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(Window window, GuiGraphics graphics, VanillaGuiOverlay overlay) {
            super(window, graphics, overlay);
        }
    }
}
