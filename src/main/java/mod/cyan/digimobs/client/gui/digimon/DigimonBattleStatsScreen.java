/*
 * Client screen that shows one digimon's battle data: species, form, attribute, element and field
 * with icons, level with an exp bar, health and energy bars, and then either graded stats or
 * per-type exp totals. Whether the digimon is tamed and owned by the viewing player decides the
 * background, which tabs appear, where the close button sits and whether the inventory panels are
 * drawn. Each tab and button sends PacketDigimonInventory with code 1 and the entity id, then
 * switches to a sibling screen built on the same menu. Status icons are drawn in the background
 * pass and hovered in the render pass by walking the same status list with the same spacing, so
 * hitboxes line up with icons.
 */
package mod.cyan.digimobs.client.gui.digimon;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.client.gui.DigiTab;
import mod.cyan.digimobs.effects.StatusEffectHandler;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Generic over the container type so the same menu object can be handed unchanged to every sibling
 * screen a tab opens.
 */
public class DigimonBattleStatsScreen<T extends DigimonContainer> extends AbstractContainerScreen<T> {

    /**
     * Used only when the digimon is tamed and owned by the viewing player; BG_UNTAMED covers every
     * other case.
     */
    private static final ResourceLocation BG_TAMED =
            ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimonmenu.png");

    private static final ResourceLocation BG_UNTAMED =
            ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimonmenuwild.png");

    /**
     * Both inventory panel textures are drawn only in the tamed-and-owned case, at fixed offsets
     * below the stats.
     */
    private static final ResourceLocation DIGI_INV_BG =
            ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimoninventory.png");

    private static final ResourceLocation PLAYER_INV_BG =
            ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimonplayerinventory.png");

    /**
     * Sprite atlas for the bars: exp bar pieces come from x=130, y=247/249 and health/energy
     * pieces from the row at y=239 and below.
     */
    private static final ResourceLocation STAT_PARTS =
            ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/statsparts.png");

    /**
     * Optional overlay; it is drawn only if the resource lookup in m_7286_ finds it.
     */
    private static final ResourceLocation SCANLINES =
            ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/scanlines.png");

    /**
     * Offset of the status icon row from the panel's top-left corner, shared by drawing and hover
     * testing.
     */
    private static final int STATUS_ICON_X = 60;
    private static final int STATUS_ICON_Y = 60;
    private static final int STATUS_ICON_SIZE = 8;
    /**
     * Each active status moves the next icon 10 px right, leaving a 2 px gap after an 8 px icon.
     */
    private static final int STATUS_ICON_SPACING = 10;
    /**
     * Size of the model preview frame; its left edge sits at left + MODEL_OFF_X + 24, that is 144
     * px into the panel.
     */
    private static final int MODEL_W = 110;
    private static final int MODEL_H = 80;
    private static final int MODEL_OFF_X = 120;
    private static final int MODEL_OFF_Y = 56;
    /**
     * Flipped by the EXPs button; as an instance field it starts false again whenever a new screen
     * instance opens, including through this screen's own tab.
     */
    private boolean showExps = false;

    /**
     * Static, so the scanline resource lookup runs once and its result is reused by every later
     * instance of this screen.
     */
    private static boolean scanlinesChecked = false;

    private static boolean hasScanlines = false;


    /**
     * Taken from menu.digimon at construction; the drawing methods read stats and status flags
     * from it each frame.
     */
    protected final DigimonEntity digimon;
    protected final Player player;

    public DigimonBattleStatsScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // The panel is 256 wide and 240 tall; every layout offset below is measured from the
        // top-left of this area.
        this.f_97726_ = 256;
        this.f_97727_ = 240;

        // Kept for the ownership checks and for passing its inventory to the screens the tabs
        // open.
        this.player = playerInventory.f_35978_;
        this.digimon = menu.digimon;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Emptied before the buttons are added so running this method again does not leave
        // duplicate widgets behind.
        this.f_169369_.clear();

        // Screen centre and panel corner; on a 480x270 screen cx=240, cy=135, left=112, top=15.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        int left = cx - this.f_97726_ / 2;
        int top = cy - this.f_97727_ / 2;

        // Tamed-and-owned digimon get five tabs; any other digimon gets three.
        if (digimon.m_21824_() && digimon.m_21830_(this.player)) {
            addLeftSideTabsTamed(cx, cy);
        } else {
            addLeftSideTabsUntamed(cx, cy);
        }
        // The toggle takes effect on the next frame, when renderBattleStats chooses between
        // renderExpList and renderStatList.
        this.m_142416_(
                new DigiButton(left + 8,top + 11,40,12,Component.m_237113_("EXPs"),button -> {showExps = !showExps;}));
        addBackButton(cx, cy);
        addCloseButton(cx, cy);
    }

    /**
     * Tabs sit 207 px left of centre, stepping 30 px down from cy-117; the chart tab is at cy+7,
     * 34 px below the specials tab. Each sends packet 1 with the entity id before switching
     * screens and passes f_97732_ so the new screen shares this menu.
     */
    private void addLeftSideTabsTamed(int xOffset, int yOffset) {
        this.m_142416_(new DigiTab(xOffset - 207, yOffset - 117, 80, 25, TComponent.translatable("evo.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonEvolutionScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

        this.m_142416_(new DigiTab(xOffset - 207, yOffset - 87, 80, 25, TComponent.translatable("stats.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonStatsScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

        // Opens a fresh instance of this same screen, which also resets showExps to false.
        this.m_142416_(new DigiTab(xOffset - 207, yOffset - 57, 80, 25, TComponent.translatable("battlestats.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonBattleStatsScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

        this.m_142416_(new DigiTab(xOffset - 207, yOffset - 27, 80, 25, TComponent.translatable("specials.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonSpecialsScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

        this.m_142416_(new DigiTab(xOffset - 207, yOffset + 7, 80, 25, TComponent.translatable("chart.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonTypeChartScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

    }

    /**
     * Uses the same y positions as the matching tamed tabs, so gaps are left where the evolution
     * and specials tabs would be.
     */
    private void addLeftSideTabsUntamed(int xOffset, int yOffset) {
        this.m_142416_(new DigiTab(xOffset - 207, yOffset - 87, 80, 25, TComponent.translatable("stats.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonStatsScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

        this.m_142416_(new DigiTab(xOffset - 207, yOffset - 57, 80, 25, TComponent.translatable("battlestats.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonBattleStatsScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));

        this.m_142416_(new DigiTab(xOffset - 207, yOffset + 7, 80, 25, TComponent.translatable("chart.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonTypeChartScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));
    }

    /**
     * Top-right button that returns to DigimonMenuScreen on the same menu.
     */
    private void addBackButton(int xOffset, int yOffset) {
        this.m_142416_(new DigiButton(xOffset + 84, yOffset - 115, 40, 20, TComponent.translatable("back.txt"), button -> {
            PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
            this.f_96541_.m_91152_(new DigimonMenuScreen<>(this.f_97732_, this.player.m_150109_(), this.f_96539_));
        }));
    }

    /**
     * The close button moves down to cy+95 in the tamed-and-owned layout and sits at cy+10
     * otherwise.
     */
    private void addCloseButton(int xOffset, int yOffset) {
        if (digimon.m_21824_() && digimon.m_21830_(this.player)) {
            this.m_142416_(new DigiButton(xOffset + 84, yOffset + 95, 40, 20, TComponent.translatable("close.txt"), button -> {
                PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
                // In the tamed path menuIdle is cleared on the local entity and packet 1 is sent
                // again after that change, before m_91152_ is given null.
                if (digimon != null) {
                    digimon.menuIdle = false;
                    PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
                }
                if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
            }));
        } else {
            this.m_142416_(new DigiButton(xOffset + 84, yOffset + 10, 40, 20, TComponent.translatable("close.txt"), button -> {
                PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
                this.f_96541_.m_91152_(null);
            }));
        }
    }

    @Override
    public void m_88315_(GuiGraphics mat, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(mat);
        super.m_88315_(mat, mouseX, mouseY, partialTicks);

        // Same corner as left/top in m_7286_: the panel size is even, so (w-256)/2 equals w/2-128;
        // for w=481 both give 112, which keeps tooltip hitboxes on the drawn icons.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // Exp tooltip is shown while shift is held
        if (m_96638_()) {
            // Shown at the exp bar's position, just left of the level line.
            mat.m_280666_(this.f_96547_, getExpTooltip(), x + 2, y + 62);
        }

        this.m_280072_(mat, mouseX, mouseY);
        // Uses the same corner as the icons, so hovering an icon drawn in m_7286_ hits the same
        // rectangle here.
        renderStatusTooltip(mat, mouseX, mouseY, x, y);
    }

    @Override
    protected void m_280003_(GuiGraphics mat, int mouseX, int mouseY) {
        // Labels disabled: the values are already drawn manually by easyString().
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        // Returns before drawing anything if the menu carried no digimon.
        if (digimon == null) return;

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        int left = cx - this.f_97726_ / 2;
        int top  = cy - this.f_97727_ / 2;

        // Resets the tint to opaque white so an alpha left over from any earlier draw does not
        // fade the backgrounds.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Background
        if (digimon.m_21824_() && digimon.m_21830_(this.player)) {
            graphics.m_280218_(BG_TAMED, left, top, 0, 0, this.f_97726_, this.f_97727_);
        } else {
            graphics.m_280218_(BG_UNTAMED, left, top, 0, 0, this.f_97726_, this.f_97727_);
        }

        // Bottom inventory panels (only when tamed + owned)
        if (digimon.m_21824_() && digimon.m_21830_(this.player)) {
            // Both panels are drawn with texture size equal to the drawn size, so each whole
            // texture appears unscaled.
            graphics.m_280163_(DIGI_INV_BG, left + 180, top + 150, 0.0F, 0.0F, 72, 53, 72, 53);
            graphics.m_280163_(PLAYER_INV_BG, left + 4, top + 152, 0.0F, 0.0F, 170, 84, 170, 84);
        }

        // Battle Stats panel
        renderBattleStats(graphics, left, top);
        renderStatusEffects(graphics, left, top);

        int frameX = left + MODEL_OFF_X + 24;
        int frameY = top + MODEL_OFF_Y;

        // Classic rectangle border
        int borderColor = 0x2200FFFF; // cold cyan outline
        int fillColor   = 0xAA000000; // dark fill

        // The outer rectangle is the border colour and the inner one is inset by 1 px on every
        // side, leaving a 1 px outline around the 110x80 frame.
        graphics.m_280509_(frameX, frameY, frameX + MODEL_W, frameY + MODEL_H, borderColor);
        graphics.m_280509_(frameX + 1, frameY + 1, frameX + MODEL_W - 1, frameY + MODEL_H - 1, fillColor);


        // Digimon preview inside the rectangle
        renderModel(graphics, frameX, frameY, MODEL_W, MODEL_H, mouseX, mouseY);

        // Checked once, only after f_96541_ exists; hasScanlines keeps the result for all later
        // frames and instances.
        if (!scanlinesChecked && this.f_96541_ != null) {
            scanlinesChecked = true;
            hasScanlines = this.f_96541_.m_91098_()
                    .m_213713_(SCANLINES)
                    .isPresent();
        }

        if (hasScanlines) {
            long t = System.currentTimeMillis();
            float base = 0.06f;
            // Sine over a 2000 ms cycle gives -1..1, so the alpha swings between 0.03 and 0.09 and
            // stays inside the 0.02..0.12 clamp; at t%2000=500, sin is 1 and alpha is 0.09.
            float flick = (float) Math.sin((t % 2000) / 2000.0f * ((float) Math.PI * 2));
            float alpha = Mth.m_14036_(base + flick * 0.03f, 0.02f, 0.12f);

            // Blending must be on for the alpha tint to take effect; tint and blend are reset
            // right after so later draws are not faded.
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);

            // Covers the whole 256x240 panel using the top 240 rows of a 256x256 texture.
            graphics.m_280163_(SCANLINES, left, top, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 256, 256);

            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.disableBlend();
        }
    }


    /**
     * x and y are the panel's top-left; all text positions are given in full-scale pixels and
     * halved inside easyString.
     */
    private void renderBattleStats(GuiGraphics mat, int x, int y) {
        // Species
        easyString(mat, TComponent.translatable("species.txt").getString(), x + 8, y + 29);
        // The species name comes from translating the key returned by setup.getName.
        easyString(mat, TComponent.translatable(digimon.setup.getName()).getString(), x + 30, y + 29);

        // Form, Attribute, Element, Field
        easyString(mat, TComponent.translatable("form.txt").getString() + ": " + digimon.stats.getForm().toString(), x + 8, y + 39);

        // === Attribute -> Element / Field  ===
        String attributeName = digimon.stats.getAttribute().toString();
        String elementName   = digimon.stats.getElement().toString();
        String fieldName     = digimon.stats.getField().toString();

// Row 1: Attribute (right)
        int attrX = x + 60;
        int attrY = y + 39;

        // The icon offsets after each label are fixed (46, 40 and 52 px), not measured from the
        // rendered text, and each icon is raised 2 px to sit beside the half-size text.
        easyString(mat, "Attribute: " + TComponent.translatable(attributeName + ".stat").getString(), attrX, attrY);
// attribute icon right after the text
        mat.m_280163_(icon(attributeName), attrX + 46, attrY - 2, 0.0F, 0.0F, 8, 8, 8, 8);

// Row 2: Element (left) + Field (right)
        int elemX = x + 8;
        int elemY = y + 49;

        easyString(mat, "Element: " + TComponent.translatable(elementName + ".stat").getString(), elemX, elemY);
// element icon right after the text
        mat.m_280163_(icon(elementName), elemX + 40, elemY - 2, 0.0F, 0.0F, 8, 8, 8, 8);

        int fieldX = x + 60;
        int fieldY = y + 49;

        easyString(mat, "Field: " + TComponent.translatable(fieldName + ".stat").getString(), fieldX, fieldY);
// field icon right after the text
        mat.m_280163_(icon(fieldName), fieldX + 52, fieldY - 2, 0.0F, 0.0F, 8, 8, 8, 8);

        easyString(mat, TComponent.translatable("level.stat").getString(), x + 8, y + 59);
        easyString(mat, " " + digimon.stats.getLevel(), x + 16, y + 59);

        int neededExp = digimon.stats.getNeededExp();
        // A needed exp of zero or less yields 0 instead of dividing; the ratio is then clamped to
        // 0..1, so extra exp never overfills the bar.
        float expPct = neededExp > 0 ? (float) digimon.stats.getExp() / (float) neededExp : 0f;
        expPct = Mth.m_14036_(expPct, 0f, 1f);

        // Converts the ratio to the 47 px bar; exp 30 of 120 gives 0.25 * 47 = 11.75, truncated to
        // 11 px.
        int expBarWidth = (int) (expPct * 47f);

// background: x=130, y=247, w=47, h=2
        mat.m_280218_(STAT_PARTS, x + 8, y + 63, 130, 247, 47, 2);
// fill: x=130, y=249, w=expBarWidth, h=2
        mat.m_280218_(STAT_PARTS, x + 8, y + 63, 130, 249, expBarWidth, 2);

        easyString(mat, TComponent.translatable("health.stat").getString(), x + 8, y + 67);
        easyString(mat, " " + (int) digimon.m_21223_() + "/" + (int) digimon.m_21233_(), x + 16, y + 67);

        // The health fill is 103 px wide at full health, inset 1 px inside the 105 px background;
        // 15 of 20 health gives 77.25, truncated to 77 px.
        int hpWidth = (int) ((digimon.m_21223_() / digimon.m_21233_()) * 103f);

// background: x=0, y=239, w=105, h=6
        mat.m_280218_(STAT_PARTS, x + 8, y + 71, 0, 239, 105, 6);
// fill: x=0, y=247, w=hpWidth, h=4 (con origine x+9,y+72)
        mat.m_280218_(STAT_PARTS, x + 9, y + 72, 0, 247, hpWidth, 4);

        easyString(mat, TComponent.translatable("energy.stat").getString(), x + 8, y + 79);
        easyString(mat, " " + digimon.stats.getEnergy() + "/" + digimon.stats.getMaxEnergy(), x + 16, y + 79);

        // Both values are cast to float so the ratio is not cut to 0 by integer division; 40 of 60
        // energy gives 68 px.
        int egWidth = (int) (((float) digimon.stats.getEnergy() / (float) digimon.stats.getMaxEnergy()) * 103f);

// background: x=0, y=239, w=105, h=6
        mat.m_280218_(STAT_PARTS, x + 8, y + 84, 0, 239, 105, 6);
// fill: x=105, y=241, w=egWidth, h=4 (origine x+9,y+85)
        mat.m_280218_(STAT_PARTS, x + 9, y + 85, 105, 241, egWidth, 4);

        // Both lists start at y+105, so switching between them replaces the same area of the
        // panel.
        if (showExps) {
            renderExpList(mat, x, y);
        } else {
            renderStatList(mat, x, y);
        }
    }

    /**
     * Two columns of three rows, each showing the stat value followed by a species grade and a
     * personality grade under the Spec. and Pers. headers; strength, vitality, accuracy and
     * evasion follow at y+135 and y+145 with no grades.
     */
    private void renderStatList(GuiGraphics mat, int x, int y) {
        int leftLabelX    = x + 8;
        int leftSpecX     = x + 52;
        int leftPersX     = x + 66;
        int rightLabelX   = x + 80;
        int rightSpecX    = x + 120;
        int rightPersX    = x + 134;

        easyString(mat, TComponent.translatable("grade.stat").getString(), leftSpecX,  y + 94);
        easyString(mat, "Spec.", leftSpecX,  y + 98);
        easyString(mat, "Pers.", leftPersX,  y + 98);
        easyString(mat, TComponent.translatable("grade.stat").getString(), rightSpecX, y + 94);
        easyString(mat, "Spec.", rightSpecX, y + 98);
        easyString(mat, "Pers.", rightPersX, y + 98);

        int rowY = y + 105;

        easyString(mat, TComponent.translatable("atk.stat").getString() + ": " + digimon.stats.getAttack(), leftLabelX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getSpeciesGradeATK()), leftSpecX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getPersonalityGradeATK()), leftPersX, rowY);

        easyString(mat, TComponent.translatable("def.stat").getString() + ": " + digimon.stats.getDefense(), rightLabelX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getSpeciesGradeDEF()), rightSpecX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getPersonalityGradeDEF()), rightPersX, rowY);
        rowY += 10;

        easyString(mat, TComponent.translatable("satk.stat").getString() + ": " + digimon.stats.getSpecialAttack(), leftLabelX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getSpeciesGradeSATK()), leftSpecX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getPersonalityGradeSATK()), leftPersX, rowY);

        easyString(mat, TComponent.translatable("sdef.stat").getString() + ": " + digimon.stats.getSpecialDefense(), rightLabelX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getSpeciesGradeSDEF()), rightSpecX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getPersonalityGradeSDEF()), rightPersX, rowY);
        rowY += 10;

        easyString(mat, TComponent.translatable("spd.stat").getString() + ": " + digimon.stats.getSpeed(), leftLabelX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getSpeciesGradeSPE()), leftSpecX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getPersonalityGradeSPE()), leftPersX, rowY);

        easyString(mat, TComponent.translatable("luk.stat").getString() + ": " + digimon.stats.getLuck(), rightLabelX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getSpeciesGradeLUK()), rightSpecX, rowY);
        easyString(mat, getLetterGrade(digimon.stats.getPersonalityGradeLUK()), rightPersX, rowY);

        rowY = y + 135;
        easyString(mat, TComponent.translatable("str.stat").getString() + ": " + digimon.stats.getStrength(), x + 8, rowY);
        easyString(mat, TComponent.translatable("vit.stat").getString() + ": " + digimon.stats.getVitality(), x + 80, rowY);

        rowY += 10;
        easyString(mat, TComponent.translatable("acc.stat").getString() + ": " + digimon.stats.getAccuracy(), x + 8, rowY);
        easyString(mat, TComponent.translatable("eva.stat").getString() + ": " + digimon.stats.getEvasion(), x + 80, rowY);
    }

    /**
     * The left column lists the total exp and four type totals, the right column four more; each
     * column advances its own row counter from y+105.
     */
    private void renderExpList(GuiGraphics mat, int x, int y) {
        int rowY1 = y + 105;
        int rowY2 = y + 105;
        int col1X = x + 8;
        int col2X = x + 98;

        easyString(mat, TComponent.translatable("exp.stat").getString() + ": " + digimon.stats.getExp() + "/" + digimon.stats.getNeededExp(), col1X, rowY1);
        rowY1 += 10;
        easyString(mat, TComponent.translatable("dragonexp.stat").getString() + ": " + digimon.stats.getDragonExp(), col1X, rowY1);
        rowY1 += 10;
        easyString(mat, TComponent.translatable("beastexp.stat").getString() + ": " + digimon.stats.getBeastExp(), col1X, rowY1);
        rowY1 += 10;
        easyString(mat, TComponent.translatable("birdexp.stat").getString() + ": " + digimon.stats.getBirdExp(), col1X, rowY1);
        rowY1 += 10;
        easyString(mat, TComponent.translatable("insectplantexp.stat").getString() + ": " + digimon.stats.getInsectPlantExp(), col1X, rowY1);

        easyString(mat, TComponent.translatable("aquanexp.stat").getString() + ": " + digimon.stats.getAquanExp(), col2X, rowY2);
        rowY2 += 10;
        easyString(mat, TComponent.translatable("machineexp.stat").getString() + ": " + digimon.stats.getMachineExp(), col2X, rowY2);
        rowY2 += 10;
        easyString(mat, TComponent.translatable("holyexp.stat").getString() + ": " + digimon.stats.getHolyExp(), col2X, rowY2);
        rowY2 += 10;
        easyString(mat, TComponent.translatable("darkexp.stat").getString() + ": " + digimon.stats.getDarkExp(), col2X, rowY2);
    }

    /**
     * A single untranslated line with current and needed exp, drawn in m_88315_ while shift is
     * held.
     */
    private List<Component> getExpTooltip() {
        List<Component> list = Lists.newArrayList();
        list.add(Component.m_237113_("EXP: " + digimon.stats.getExp() + "/" + digimon.stats.getNeededExp()));
        return list;
    }

    /**
     * Maps 0 (best, S) through 7 (G) to letters; any other value, negatives included, prints
     * "Null".
     */
    public String getLetterGrade(int grade) {
        return switch (grade) {
            case 0 -> "S";
            case 1 -> "A";
            case 2 -> "B";
            case 3 -> "C";
            case 4 -> "D";
            case 5 -> "E";
            case 6 -> "F";
            case 7 -> "G";
            default -> "Null";
        };
    }

    /**
     * Inactive statuses are skipped without moving iconX, so active icons pack to the left: if
     * only the second and fourth statuses are active they land at left+60 and left+70.
     */
    private void renderStatusEffects(GuiGraphics graphics, int left, int top) {
        int iconX = left + STATUS_ICON_X;
        int iconY = top + STATUS_ICON_Y;

        for (StatusEffectHandler.StatusInfo status : StatusEffectHandler.STATUSES) {
            if (!digimon.hasStatusFlag(status.flag()))
                continue;

            graphics.m_280163_(status.icon(), iconX, iconY, 0f, 0f, STATUS_ICON_SIZE, STATUS_ICON_SIZE,
                    STATUS_ICON_SIZE, STATUS_ICON_SIZE);
            iconX += STATUS_ICON_SPACING;
        }
    }

    /**
     * Walks the list with the same skip-and-advance rule as renderStatusEffects, so each tested
     * rectangle matches a drawn icon.
     */
    private void renderStatusTooltip(GuiGraphics graphics, int mouseX, int mouseY, int left, int top) {
        int iconX = left + STATUS_ICON_X;
        int iconY = top + STATUS_ICON_Y;

        for (StatusEffectHandler.StatusInfo status : StatusEffectHandler.STATUSES) {
            if (!digimon.hasStatusFlag(status.flag()))
                continue;

            if (isOverStatusIcon(mouseX, mouseY, iconX, iconY)) {
                // Only the first hovered active status gets a tooltip
                renderStatusTooltipFor(graphics, status, mouseX, mouseY);
                return;
            }
            iconX += STATUS_ICON_SPACING;
        }
    }

    private void renderStatusTooltipFor(GuiGraphics graphics, StatusEffectHandler.StatusInfo status, int mouseX, int mouseY) {
        // The flag can be set while no effect instance is found; then the generic description line
        // is shown and the remaining-time line is left out.
        MobEffectInstance effect = digimon.m_21124_(status.effect().get());
        List<Component> lines = Lists.newArrayList();
        lines.add(TComponent.translatable("effect.digimobs." + status.id()));
        // Paralyze shows the m_19564_ value as a percentage and poison shows it as damage every 3
        // seconds; any other status uses its translated description.
        if (status.id().equals("paralyze") && effect != null) {
            lines.add(Component.m_237113_("Activation rate: " + effect.m_19564_() + "%"));
        } else if (status.id().equals("poison") && effect != null) {
            lines.add(Component.m_237113_("Damage every 3s: " + effect.m_19564_()));
        } else {
            lines.add(TComponent.translatable("effect.digimobs." + status.id() + ".description"));
        }
        if (effect != null) {
            // Converts ticks to whole seconds rounding up: 21 ticks give 40/20 = 2, 20 ticks give
            // 1, 0 ticks give 0.
            lines.add(Component.m_237113_("Remaining: " + ((effect.m_19557_() + 19) / 20) + "s"));
        }
        graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
    }

    /**
     * Half-open bounds: an icon at x=60 covers x 60..67, so the next icon at 70 does not overlap
     * it.
     */
    private boolean isOverStatusIcon(int mouseX, int mouseY, int iconX, int iconY) {
        return mouseX >= iconX && mouseX < iconX + STATUS_ICON_SIZE
                && mouseY >= iconY && mouseY < iconY + STATUS_ICON_SIZE;
    }

    /**
     * Without an active paralyze effect only the name line is shown; otherwise the rate and
     * rounded-up seconds are added.
     */
    private void renderParalyzeTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        MobEffectInstance effect = digimon.m_21124_(ModPotions.PARALYZE.get());
        if (effect == null) {
            graphics.m_280666_(this.f_96547_,
                    List.of(TComponent.translatable("effect.digimobs.paralyze")),
                    mouseX, mouseY);
            return;
        }

        graphics.m_280666_(this.f_96547_,
                List.of(TComponent.translatable("effect.digimobs.paralyze"),
                        Component.m_237113_("Activation rate: " + effect.m_19564_() + "%"),
                        Component.m_237113_("Remaining: " + secondsRemaining(effect) + "s")),
                mouseX, mouseY);
    }

    /**
     * Same layout as the paralyze tooltip, with the m_19564_ value shown as damage every 3
     * seconds.
     */
    private void renderPoisonTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        MobEffectInstance effect = digimon.m_21124_(ModPotions.POISON.get());
        if (effect == null) {
            graphics.m_280666_(this.f_96547_,
                    List.of(TComponent.translatable("effect.digimobs.poison")),
                    mouseX, mouseY);
            return;
        }

        graphics.m_280666_(this.f_96547_,
                List.of(TComponent.translatable("effect.digimobs.poison"),
                        Component.m_237113_("Damage every 3s: " + effect.m_19564_()),
                        Component.m_237113_("Remaining: " + secondsRemaining(effect) + "s")),
                mouseX, mouseY);
    }

    /**
     * Same round-up rule as the status tooltip: (ticks + 19) / 20.
     */
    private static int secondsRemaining(MobEffectInstance effect) {
        return (effect.m_19557_() + 19) / 20;
    }


    private void renderModel(GuiGraphics graphics, int frameX, int frameY, int frameW, int frameH, int mouseX, int mouseY) {
        // The model is anchored at the frame's horizontal centre, 6 px above its bottom edge.
        int renderX = frameX + frameW / 2;

// devo vedere l'intera altezza: piedi sul bordo basso con un pizzico di padding
        int renderY = frameY + frameH - 6;

// scala in base alle dimensioni del mob
        float bbH = Math.max(digimon.m_20206_(), 0.1f);
        float bbW = Math.max(digimon.m_20205_(), 0.1f);

// spazio utile nel riquadro
        float maxH = frameH - 14;
        float maxW = frameW - 14;

// scala che rende tutto visibile (niente crop)
        float scaleF = Math.min(maxH / bbH, maxW / bbW);

// clamp per non esplodere (su GUI servono scale contenute)
        int scale = (int) Mth.m_14036_(scaleF, 6.0F, 40.0F);

// limite di scala per alcuni mob grossi
        String n = digimon.getInternalDigimonName();
        if ("examon".equalsIgnoreCase(n)) scale = Math.min(scale, 2);
        if ("gracenovamon".equalsIgnoreCase(n)) scale = Math.min(scale, 4);

        // The m_20151_ value is saved, forced false for this one draw, and restored right after so
        // the change does not outlast the preview.
        boolean old = digimon.m_20151_();
        digimon.m_20340_(false);

        // The look direction comes from the mouse's offset from the anchor point, so the model
        // turns toward the cursor.
        InventoryScreen.m_274545_(
                graphics,
                renderX, renderY,
                scale,
                (float)(renderX - mouseX),
                (float)(renderY - mouseY),
                digimon
        );

        digimon.m_20340_(old);
    }


    /**
     * Scales the pose to half size, doubles the coordinates and rounds them so the text lands at
     * the given full-scale spot, draws it in white, then scales by 2 to restore the pose; x=120
     * becomes sx=240 in half scale, which is 120 on screen.
     */
    public void easyString(GuiGraphics mat, String text, float x, float y) {
        float size = 0.5f;

        mat.m_280168_().m_85841_(size, size, size);

        float inv = 1f / size;
        int sx = Math.round(x * inv);
        int sy = Math.round(y * inv);

        mat.m_280488_(this.f_96547_, text, sx, sy, 0xFFFFFF);

        mat.m_280168_().m_85841_(inv, inv, inv);
    }
    /**
     * Builds a sprite path from the lowercased name, so mixed-case stat names map to lowercase
     * file names under textures/sprites.
     */
    private ResourceLocation icon(String name) {
        return ResourceLocation.fromNamespaceAndPath("digimobs", "textures/sprites/" + name.toLowerCase() + ".png");
    }

}
