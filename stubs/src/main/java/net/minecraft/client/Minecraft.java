// Stand-in for Minecraft's Minecraft: holds only what the mod calls.
package net.minecraft.client;

import java.util.Optional;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

// The client view of the single-player game in this JVM: the host sets the player and level (the same
// objects the server uses; the player is a LocalPlayer, which is a ServerPlayer).
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public Level f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    private final EntityModelSet models = new EntityModelSet();
    private final EntityRenderDispatcher renderers = new EntityRenderDispatcher();
    private final Assets assets = new Assets();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    // The HUD is never hidden here.
    public static boolean m_91404_() {
        return true;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /**
     * Runs the task at once on the caller's thread; vanilla hands it to the client thread when
     * called from elsewhere.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public Window m_91268_() {
        return window;
    }

    public Entity m_91288_() {
        return f_91074_;
    }

    public EntityRenderDispatcher m_91290_() {
        return renderers;
    }

    public EntityModelSet m_167973_() {
        return models;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return new BlockEntityRenderDispatcher();
    }

    /**
     * A new manager on each call here; vanilla returns its one shared manager.
     */
    public TextureManager m_91097_() {
        return new TextureManager();
    }

    public Assets m_91098_() {
        return assets;
    }

    // host: draws the open screen once, then fires ScreenEvent.Render.Post, as a frame does
    public void drawScreen() {
        GuiGraphics g = new GuiGraphics();
        f_91080_.m_88315_(g, 0, 0, 0);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, g));
    }

    // host: draws the HUD once: the overlay event of each vanilla overlay
    public void renderHud() {
        GuiGraphics g = new GuiGraphics();
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values())
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, o));
    }

    // The client resources are the classpath's assets/<namespace>/<path>.
    public static class Assets {
        public Optional<java.net.URL> m_213713_(ResourceLocation id) {
            return Optional.ofNullable(Minecraft.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_()));
        }
    }
}
