/*
 * Draws the Digimon HUD panels when the experience bar overlay event fires. It always shows an
 * info panel for the Digimon the player points at. When a digivice is held and its tag names a
 * Digimon entity, it also shows a partner panel, the combat log and an enemy panel. Every position
 * is offset from two anchors computed from the event's window. Sprites are looked up by name
 * through a shared cache. Bars turn stats into texture slices: the slice width follows the stat
 * ratio, and the texture row follows thresholds.
 */
package mod.cyan.digimobs.client.gui.overlay;

import java.util.HashMap;
import java.util.Map;

import mod.cyan.digimobs.effects.StatusEffectHandler;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.item.DigiviceItem;
import mod.cyan.digimobs.util.TComponent;
import mod.cyan.digimobs.util.Tools;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class DigimonOverlay extends Screen {
    private static final ResourceLocation PARTNER_GUI = rl("textures/gui/partnergui.png");
    private static final ResourceLocation ENEMY_GUI = rl("textures/gui/enemygui.png");
    private static final ResourceLocation INFO_GUI = rl("textures/gui/infogui.png");
    /**
     * Gains one ResourceLocation per distinct sprite name, is never cleared, and is shared by
     * every panel.
     */
    private static final Map<String, ResourceLocation> SPRITE_CACHE = new HashMap<>();

    private final Minecraft mc;

    public DigimonOverlay(Minecraft mc) {
        super(TComponent.translatable("digimobs.commandbar.gui"));
        this.mc=mc;
    }

    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("digimobs", path);
    }

    private static ResourceLocation sprite(String name) {
        return SPRITE_CACHE.computeIfAbsent(name, key -> rl("textures/sprites/" + key + ".png"));
    }

    /**
     * Coordinates are in the half-scaled space, so the text lands at half the given x and y on
     * screen.
     */
    public void easyScaledString(GuiGraphics g, String text, float x, float y) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(0.5f, 0.5f, 0.5f);
        g.m_280488_(this.f_96547_, text, (int) x, (int) y, 0xFFFFFF);
        g.m_280168_().m_85849_();
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public void onRenderExperienceBar(RenderGuiOverlayEvent event) {
        // Only the experience bar event passes, so the panels are drawn once per pass rather than
        // once for every overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())) return;
        Player player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        Font font = mc.f_91062_;
        // Anchors shared by every panel: half the window's m_85445_ value plus 135, and its
        // m_85446_ value minus 15.
        int rightBase = event.getWindow().m_85445_() / 2 + 135;
        int bottomBase = event.getWindow().m_85446_() - 15;

        // The info panel needs no digivice; it is drawn for any pointed Digimon within a reach of
        // 64.0 that is neither an NPC nor ambient digital.
        Entity targeted = Tools.getPointedEntity(player, 64.0D);
        if (targeted instanceof DigimonEntity targetDigi && shouldRenderInfoTarget(targetDigi)) {
            renderInfoPanel(gui, font, targetDigi, rightBase, bottomBase);
        }

        ItemStack digivice = getHeldDigivice(player);
        // Without a digivice in either hand, nothing past the info panel is drawn.
        if (digivice.m_41619_()) return;

        CompoundTag tag = digivice.m_41783_();
        // Both keys must exist, but only digiid is used, to look the entity up through
        // mc.f_91073_; anything other than a DigimonEntity ends the handler.
        if (tag == null || !tag.m_128441_("digiid") || !tag.m_128441_("digimon")) return;

        Entity selected = mc.f_91073_.m_6815_(tag.m_128451_("digiid"));
        if (!(selected instanceof DigimonEntity selectedDigi)) return;

        renderPartnerPanel(gui, font, selectedDigi, rightBase, bottomBase);
        // The log's bottom edge is 64 above bottomBase, and its width of 124 matches the enemy
        // panel texture, so it stacks above the right-hand panels.
        DigimonCombatLog.render(gui, font, rightBase - 44, bottomBase - 64, 124);

        int enemyId = selectedDigi.getEnemyInfo();
        // An enemy id of 0 means no enemy panel is drawn.
        if (enemyId == 0) return;

        Entity enemy = mc.f_91073_.m_6815_(enemyId);
        if (enemy instanceof DigimonEntity enemyDigi) {
            // The enemy panel uses the same origin as the info panel and is drawn after it, so it
            // covers the info panel when both appear.
            renderEnemyPanel(gui, font, enemyDigi, rightBase, bottomBase);
        }
    }

    /**
     * The main hand wins when both hands hold a digivice; otherwise ItemStack.f_41583_ is
     * returned, which the caller tests with m_41619_ before reading a tag.
     */
    private static ItemStack getHeldDigivice(Player player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof DigiviceItem) return main;
        ItemStack offhand = player.m_21206_();
        return offhand.m_41720_() instanceof DigiviceItem ? offhand : ItemStack.f_41583_;
    }

    private static boolean shouldRenderInfoTarget(DigimonEntity digi) {
        return !digi.isNPC() && !digi.isAmbientDigital();
    }

    private static void renderInfoPanel(GuiGraphics gui, Font font, DigimonEntity digi, int baseX, int baseY) {
        int x = baseX - 44;
        int y = baseY - 54;
        gui.m_280218_(INFO_GUI, x, y, 0, 0, 114, 46);
        // The 32 by 32 sprite is named after the internal Digimon name and resolved through the
        // sprite cache.
        gui.m_280163_(sprite(digi.getInternalDigimonName()), baseX - 41, baseY - 45, 0, 0, 32, 32, 32, 32);
        renderTypeIcons(gui, digi, baseX + 58, baseY - 52, 11);
        gui.m_280056_(font, Integer.toString(digi.stats.getLevel()), baseX + 6, baseY - 49, 0, false);
        gui.m_280056_(font, Integer.toString(digi.stats.getAttack()), baseX + 6, baseY - 41, 0, false);
        gui.m_280056_(font, Integer.toString(digi.stats.getSpecialAttack()), baseX + 6, baseY - 33, 0, false);
        gui.m_280056_(font, Integer.toString(digi.stats.getDefense()), baseX + 37, baseY - 41, 0, false);
        gui.m_280056_(font, Integer.toString(digi.stats.getSpecialDefense()), baseX + 37, baseY - 33, 0, false);
        gui.m_280056_(font, Integer.toString(digi.stats.getSpeed()), baseX + 6, baseY - 25, 0, false);
        gui.m_280056_(font, Integer.toString(digi.stats.getLuck()), baseX + 37, baseY - 25, 0, false);
    }

    private static void renderPartnerPanel(GuiGraphics gui, Font font, DigimonEntity digi, int baseX, int baseY) {
        // The partner panel sits 350 left of the right anchor, leaving room for the info and enemy
        // panels on the right.
        gui.m_280218_(PARTNER_GUI, baseX - 350, baseY - 54, 0, 0, 124, 47);
        // Health uses a bar 64 wide, while energy and weight use 100.
        renderHealthBar(gui, PARTNER_GUI, baseX - 307, baseY - 36, digi, 64);
        renderEnergyBar(gui, PARTNER_GUI, baseX - 308, baseY - 26, digi, 100);
        renderWeightBar(gui, PARTNER_GUI, baseX - 308, baseY - 16, digi, 100);
        gui.m_280163_(sprite(digi.getInternalDigimonName()), baseX - 347, baseY - 45, 0, 0, 32, 32, 32, 32);
        renderTypeIcons(gui, digi, baseX - 238, baseY - 41, 11);
        // Status icons start 8 above the panel top.
        renderStatusIcons(gui, digi, baseX - 350, baseY - 62);
        gui.m_280056_(font, digi.setup.getTrueName(), baseX - 310, baseY - 47, 0, false);
        String worldText = digi.getWorldText();
        if (!worldText.isEmpty()) {
            gui.m_280056_(font, worldText, baseX - 340, baseY - 63, 0, false);
        }
    }

    private static void renderEnemyPanel(GuiGraphics gui, Font font, DigimonEntity digi, int baseX, int baseY) {
        gui.m_280218_(ENEMY_GUI, baseX - 44, baseY - 54, 0, 0, 124, 46);
        renderHealthBar(gui, ENEMY_GUI, baseX - 2, baseY - 36, digi, 64);
        renderEnergyBar(gui, ENEMY_GUI, baseX - 2, baseY - 26, digi, 100);
        gui.m_280163_(sprite(digi.getInternalDigimonName()), baseX - 41, baseY - 45, 0, 0, 32, 32, 32, 32);
        renderTypeIcons(gui, digi, baseX + 68, baseY - 41, 11);
        renderStatusIcons(gui, digi, baseX - 44, baseY - 62);
        gui.m_280056_(font, digi.setup.getTrueName(), baseX - 5, baseY - 47, 0, false);
        String worldText = digi.getWorldText();
        if (!worldText.isEmpty()) {
            gui.m_280056_(font, worldText, baseX - 35, baseY - 63, 0, false);
        }
    }

    private static void renderTypeIcons(GuiGraphics gui, DigimonEntity digi, int x, int y, int spacing) {
        // Attribute, element and field are each turned into a sprite name with String.valueOf and
        // stacked downward by spacing.
        gui.m_280163_(sprite(String.valueOf(digi.stats.getAttribute())), x, y, 0, 0, 10, 10, 10, 10);
        gui.m_280163_(sprite(String.valueOf(digi.stats.getElement())), x, y + spacing, 0, 0, 10, 10, 10, 10);
        gui.m_280163_(sprite(String.valueOf(digi.stats.getField())), x, y + spacing + spacing, 0, 0, 10, 10, 10, 10);
    }

    private static void renderStatusIcons(GuiGraphics gui, DigimonEntity digi, int x, int y) {
        for (StatusEffectHandler.StatusInfo status : StatusEffectHandler.STATUSES) {
            // Only set flags take a slot, and x steps by 10 for icons 8 wide, so icons pack left
            // to right with 2 between them and leave no gaps for absent statuses.
            if (!digi.hasStatusFlag(status.flag())) continue;
            gui.m_280163_(status.icon(), x, y, 0, 0, 8, 8, 8, 8);
            x += 10;
        }
    }

    private static void renderHealthBar(GuiGraphics gui, ResourceLocation texture, int x, int y, DigimonEntity digi, int maxWidth) {
        float health = digi.m_21223_();
        float maxHealth = digi.m_21233_();
        int width = scaledWidth(health, maxHealth, maxWidth);
        // Row 60 above half health, 65 from a fifth up to half, 70 below a fifth. Example: max 20
        // and health 8 give row 65 and a width of 8 / 20 * 64 = 25.6, truncated to 25.
        int texY = health > maxHealth / 2 ? 60 : health >= maxHealth / 5 ? 65 : 70;
        if (width > 0) gui.m_280218_(texture, x, y, 122, texY, width, 5);
    }

    private static void renderEnergyBar(GuiGraphics gui, ResourceLocation texture, int x, int y, DigimonEntity digi, int maxWidth) {
        int energy = digi.stats.getEnergy();
        int maxEnergy = digi.stats.getMaxEnergy();
        int width = scaledWidth(energy, maxEnergy, maxWidth);
        // Integer division sets the thresholds: with max energy 10, energy 5 uses row 75, energy 3
        // uses row 80 because 10 / 4 is 2, and energy 1 uses row 85.
        int texY = energy >= maxEnergy / 2 ? 75 : energy >= maxEnergy / 4 ? 80 : 85;
        if (width > 0) gui.m_280218_(texture, x, y, 122, texY, width, 5);
    }

    private static void renderWeightBar(GuiGraphics gui, ResourceLocation texture, int x, int y, DigimonEntity digi, int maxWidth) {
        int weight = digi.stats.getWeight();
        // The max weight is at least 1 before the threshold test.
        int maxWeight = Math.max(1, digi.stats.getMaxWeight());
        // Zero or negative weight draws a fixed strip 64 wide from row 94 instead of a scaled bar.
        if (weight <= 0) {
            gui.m_280218_(texture, x, y, 122, 94, 64, 2);
            return;
        }
        int width = scaledWidth(weight, maxWeight, maxWidth);
        // Row 90 is used within 5 of the maximum; with a max of 50, that means a weight of 45 or
        // more.
        int texY = weight >= maxWeight - 5 ? 90 : 92;
        if (width > 0) gui.m_280218_(texture, x, y, 122, texY, width, 2);
    }

    private static int scaledWidth(float value, float max, int width) {
        // A non-positive max or value yields 0, and the bar methods then skip drawing. Otherwise
        // the ratio times width is truncated and bounded by 0 and width in Mth.m_14045_: a value
        // of 150 out of 100 at width 64 gives 96, which is held to 64.
        if (max <= 0 || value <= 0) return 0;
        return Mth.m_14045_((int) ((value / max) * width), 0, width);
    }
}
