/*
 * Shows the player's active quests one per page and offers start buttons for quests not yet taken.
 * m_7856_ first refreshes activeQuests and newQuests from DigimobsPlayerData and QuestDatabase,
 * then adds buttons sized from those lists, and m_88315_ reads the same lists and the shared page
 * index to draw the current quest's text. Page and start buttons change state, then call m_169413_
 * and m_7856_ again, which recomputes the lists and the buttons. Back opens a new
 * DigimobsPlayerScreen built from the same player and data.
 */
package mod.cyan.digimobs.client.gui.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.datagen.database.QuestDatabase;
import mod.cyan.digimobs.network.PacketStartQuest;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.quests.QuestData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

/**
 * Shows one active quest per page, with Back and Next buttons to step between pages. The quest
 * list is rebuilt every time the screen is initialised.
 * Beside the page, a start button for each new quest: neither active nor completed, and not one
 * the mod starts by itself.
 */
public class ActiveQuestsScreen extends Screen {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/dterminal.png");
    private static final float TEXT_SCALE = 0.72f;
    /**
     * Quest ids that are never offered as new quests, whatever the player's progress.
     */
    private static final Set<String> STARTED_BY_THE_MOD = Set.of("start", "royalfounding", "onmercyswings", "hungercrisis");
    /**
     * Panel size used by m_88315_ to centre the background, e.g. x = (f_96543_ - 256) / 2.
     */
    protected final int xSize = 256;
    protected final int ySize = 197;
    protected final Player player;
    protected final DigimobsPlayerData data;
    /**
     * Index into activeQuests of the quest shown; kept across re-runs of m_7856_ and clamped there
     * and in m_88315_, since a rebuilt list can be shorter.
     */
    private int page = 0;
    /**
     * Both lists start empty and are replaced, not mutated, by rebuildActiveQuestCache.
     */
    private List<QuestData> activeQuests = Collections.emptyList();
    private List<QuestData> newQuests = Collections.emptyList();

    public ActiveQuestsScreen(Player player, DigimobsPlayerData cap) {
        super(Component.m_237113_("Active Quests"));
        this.player = player;
        this.data = cap;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Runs before any button is added, because the start and page buttons are built from these
        // lists.
        rebuildActiveQuestCache();

        int yOffset = this.f_96544_ / 2 - 80;
        int xOffset = this.f_96543_ / 2;
        // The switch to the hub screen is queued through f_96541_.execute rather than done inside
        // the click callback.
        this.m_142416_(new DigiButton(xOffset - 123, yOffset + 147, 80, 20, Component.m_237113_("Back"), b ->
                this.f_96541_.execute(() -> this.f_96541_.m_91152_(new DigimobsPlayerScreen(this.player, this.data)))));
        // Each start button asks the server to start its quest, then init runs again to move it
        // from the new quests to the active ones.
        for (int i = 0; i < newQuests.size(); i++) {
            // The id is copied into a local so each lambda keeps its own quest rather than reading
            // the loop index later.
            String questId = newQuests.get(i).getId();
            // Buttons stack down the right of the panel at a 22-pixel stride (20 high plus a
            // 2-pixel gap): the third offer, i = 2, sits at yOffset + 49.
            this.m_142416_(new DigiButton(xOffset + 133, yOffset + 5 + i * 22, 80, 20, Component.m_237113_(newQuests.get(i).getTitle()), b -> {
                PacketStartQuest.sendPacket(questId);
                this.m_169413_();
                this.m_7856_();
            }));
        }

        // With nothing to page through, page resets to 0 and no Back or Next buttons are added;
        // the start buttons were already added above.
        if (activeQuests.isEmpty()) {
            page = 0;
            return;
        }

        // Clamps page into 0..size-1, e.g. page 3 with two active quests becomes 1.
        page = Math.max(0, Math.min(page, activeQuests.size() - 1));
        // Back appears only when an earlier page exists and Next only when a later one does, so
        // with one active quest neither is shown.
        if (page > 0) {
            this.m_142416_(new DigiButton(xOffset - 58, yOffset - 1, 48, 20, Component.m_237113_("Back"), b -> {
                page--;
                this.m_169413_();
                this.m_7856_();
            }));
        }
        if (page < activeQuests.size() - 1) {
            this.m_142416_(new DigiButton(xOffset + 10, yOffset - 1, 48, 20, Component.m_237113_("Next"), b -> {
                page++;
                this.m_169413_();
                this.m_7856_();
            }));
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        int x = (this.f_96543_ - this.xSize) / 2;
        int y = (this.f_96544_ - this.ySize) / 2;
        gfx.m_280218_(BG, x, y, 0, 0, this.xSize + 1, this.ySize + 1);

        drawScaled(gfx, "Active Quests", x + 14, y + 16, 0.85f, 0xFFD700);
        // The heading sits just right of the panel, level with the start buttons, and is drawn
        // only when there are offers.
        if (!newQuests.isEmpty()) drawScaled(gfx, "New Quests", x + this.xSize + 5, y + 14, 0.85f, 0xFFD700);

        // The empty case still calls super.m_88315_ before returning, as the normal path does at
        // the end.
        if (activeQuests.isEmpty()) {
            drawScaled(gfx, "No active quests!", x + 14, y + 42, TEXT_SCALE, 0xFFFFFF);
            super.m_88315_(gfx, mouseX, mouseY, partialTick);
            return;
        }

        // Same clamp as in m_7856_, applied before activeQuests.get(page).
        page = Math.max(0, Math.min(page, activeQuests.size() - 1));
        QuestData quest = activeQuests.get(page);
        int textX = x + 14;
        int textY = y + 40;
        int wrapWidth = 228;

        // Each drawWrapped call returns the y just below its text, so sections chain downward; the
        // added 6, 10, 2 and 5 are gaps between them.
        textY = drawWrapped(gfx, quest.getTitle(), textX, textY, wrapWidth, 0xFFD700) + 6;
        textY = drawWrapped(gfx, quest.getDescription(), textX, textY, wrapWidth, 0xFFFFFF) + 10;

        // A section with an empty list is skipped along with its heading; items are indented 6
        // pixels and wrapped 6 pixels narrower so they keep the same right edge.
        if (!quest.getInstructions().isEmpty()) {
            textY = drawWrapped(gfx, "Instructions:", textX, textY, wrapWidth, 0xFFD700) + 2;
            for (String instruction : quest.getInstructions()) {
                textY = drawWrapped(gfx, "- " + instruction, textX + 6, textY, wrapWidth - 6, 0xCCCCCC) + 2;
            }
            textY += 5;
        }

        if (!quest.getObjectives().isEmpty()) {
            textY = drawWrapped(gfx, "Objectives:", textX, textY, wrapWidth, 0xFFD700) + 2;
            for (String objective : quest.getObjectives()) {
                textY = drawWrapped(gfx, "- " + objective, textX + 6, textY, wrapWidth - 6, 0xCCCCCC) + 2;
            }
        }

        // One-based counter: page index 1 of 3 shows "2 / 3".
        drawScaled(gfx, (page + 1) + " / " + activeQuests.size(), x + 218, y + 164, 0.65f, 0xFFFFFF);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    /**
     * Active ids are the keys of data.getActiveQuests(); an id with no QuestDatabase entry is
     * dropped, so the page count can be lower than the stored count. Sorting by id keeps page
     * order stable between rebuilds.
     */
    private void rebuildActiveQuestCache() {
        List<QuestData> quests = new ArrayList<>();
        for (String questId : data.getActiveQuests().m_128431_()) {
            QuestData quest = QuestDatabase.getQuestById(questId);
            if (quest != null) quests.add(quest);
        }
        quests.sort(Comparator.comparing(QuestData::getId));
        this.activeQuests = quests;

        List<QuestData> offered = new ArrayList<>();
        // Offers are every database quest outside STARTED_BY_THE_MOD that the player has neither
        // active nor completed, also sorted by id.
        for (QuestData quest : QuestDatabase.getQuests()) {
            String id = quest.getId();
            if (!STARTED_BY_THE_MOD.contains(id) && !data.hasActiveQuest(id) && !data.hasCompletedQuest(id)) offered.add(quest);
        }
        offered.sort(Comparator.comparing(QuestData::getId));
        this.newQuests = offered;
    }

    /**
     * Draws text wrapped to width at TEXT_SCALE and returns the y below it; null or blank text
     * draws nothing and returns y unchanged.
     */
    private int drawWrapped(GuiGraphics gfx, String text, int x, int y, int width, int color) {
        if (text == null || text.isBlank()) return y;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
        // Position and width are divided by TEXT_SCALE because drawing happens under the scale set
        // just above: x 14 becomes 19, and 19 × 0.72 ≈ 14 on screen; width 228 becomes 317 units
        // for m_92923_ to wrap within.
        int sx = Math.round(x / TEXT_SCALE);
        int sy = Math.round(y / TEXT_SCALE);
        int sw = Math.round(width / TEXT_SCALE);
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(text), sw);
        for (FormattedCharSequence line : lines) {
            gfx.m_280649_(this.f_96547_, line, sx, sy, color, false);
            // Each line advances f_92712_ + 1 units in scaled space.
            sy += this.f_96547_.f_92712_ + 1;
        }
        gfx.m_280168_().m_85849_();
        // Converts that advance back to screen pixels, lines × (f_92712_ + 1) × 0.72, rounded once
        // for the whole block.
        return y + Math.round(lines.size() * (this.f_96547_.f_92712_ + 1) * TEXT_SCALE);
    }

    /**
     * Single-line counterpart of drawWrapped with a caller-chosen scale; x and y are divided by it
     * in the same way, so the text lands at the given screen position.
     */
    private void drawScaled(GuiGraphics gfx, String text, float x, float y, float scale, int color) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, scale);
        gfx.m_280614_(this.f_96547_, Component.m_237113_(text), Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    public boolean m_7043_() { return false; }
}
