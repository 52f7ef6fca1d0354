// Stand-in for Forge's ScreenEvent: holds only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class ScreenEvent extends net.minecraftforge.eventbus.api.Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Render extends ScreenEvent {
        public Render(Screen screen) {
            super(screen);
        }

        public static class Post extends Render {
            /**
             * The graphics argument is dropped, so unlike Forge's event this one has no
             * getGuiGraphics().
             */
            public Post(Screen screen, GuiGraphics graphics) {
                super(screen);
            }
        }
    }

    public static class Init extends ScreenEvent {
        public Init(Screen screen) {
            super(screen);
        }

        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }
}
