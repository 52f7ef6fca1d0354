/*
 * Draws the player's hub panel with the balance from data.getBits() and buttons that lead to the
 * two quest screens and, while the story has not started, to the personality test. Both quest
 * screens receive this screen's player and data, and their Back buttons create a fresh
 * DigimobsPlayerScreen, so each return rebuilds it. Every screen switch is queued through
 * f_96541_.execute.
 */
package mod.cyan.digimobs.client.gui.player;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.client.gui.starterselection.GuiPersonalityTest;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class DigimobsPlayerScreen extends Screen {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/dterminal.png");
    protected final int xSize = 256;
    protected final int ySize = 197;
    protected final Player player;
    protected final DigimobsPlayerData data;

    public DigimobsPlayerScreen(Player player, DigimobsPlayerData cap) {
        super(TComponent.translatable("digimobs.digimobsplayer.gui"));
        this.player = player;
        this.data = cap;
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        int yOffset = this.f_96544_ / 2 - 80;
        int xOffset = this.f_96543_ / 2;
        // Called first so its conditional button takes the top slot at yOffset + 5, above the
        // fixed quest buttons at +35 and +65.
        beginStoryModeButton(xOffset, yOffset);

        this.m_142416_(new DigiButton(xOffset - 123, yOffset + 35, 92, 20, TComponent.translatable("Active Quests"), b ->
                this.f_96541_.execute(() -> this.f_96541_.m_91152_(new ActiveQuestsScreen(this.player, this.data)))));
        this.m_142416_(new DigiButton(xOffset - 123, yOffset + 65, 110, 20, TComponent.translatable("Completed Quests"), b ->
                this.f_96541_.execute(() -> this.f_96541_.m_91152_(new CompletedQuestsScreen(this.player, this.data)))));
    }

    public void beginStoryModeButton(int xOffset, int yOffset) {
        // Shown only while quest "start" is active and not yet completed; the button opens
        // GuiPersonalityTest for this player.
        if (data.hasActiveQuest("start") && !data.hasCompletedQuest("start")) {
            this.m_142416_(new DigiButton(xOffset - 123, yOffset + 5, 104, 20, TComponent.translatable("Begin Story Mode"), b ->
                    this.f_96541_.execute(() -> this.f_96541_.m_91152_(new GuiPersonalityTest(player)))));
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        int x = (this.f_96543_ - this.xSize) / 2;
        int y = (this.f_96544_ - this.ySize) / 2;
        gfx.m_280218_(BG, x, y, 0, 0, this.xSize + 1, this.ySize + 1);

        // §6 and §a are Minecraft formatting codes that colour the text that follows them.
        drawScaled(gfx, "§6Digimobs", x + 14, y + 14, 0.85f, 0xFFFFFF);
        // The balance label is looked up by key, and data.getBits() is appended after a space.
        drawScaled(gfx, "§a" + TComponent.translatable("bitsbal.txt").getString() + " " + data.getBits(), x + 172, y + 18, 0.70f, 0xFFFFFF);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    /**
     * Divides x and y by scale so the text lands at the given screen position while drawn at that
     * scale.
     */
    private void drawScaled(GuiGraphics gfx, String text, float x, float y, float scale, int color) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, scale);
        gfx.m_280614_(this.f_96547_, Component.m_237113_(text), Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    public boolean m_7043_() { return false; }
}
