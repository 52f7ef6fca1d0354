/*
 * Lists the player's completed quests, narrowed by a row of category buttons and a search box, and
 * draws the chosen quest's details beside the list. Ids from DigimobsPlayerData are resolved
 * through QuestDatabase into allCompletedQuests, then filterQuests copies the matches into
 * filteredQuests, which m_88315_ draws and m_6375_ hit-tests with the same row geometry.
 * selectedQuest, scrollOffset and maxScroll are shared by drawing, clicking and scrolling.
 * maxScroll is recomputed only in m_88315_, so scrolling clamps against the last drawn frame.
 * m_7856_ rebuilds the cache before filtering, because filterQuests reads allCompletedQuests.
 */
package mod.cyan.digimobs.client.gui.player;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.datagen.database.QuestDatabase;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.quests.QuestData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

public class CompletedQuestsScreen extends Screen {
    /**
     * Row height in pixels; m_88315_ and m_6375_ both lay rows out with it, so a change here moves
     * drawing and click targets together.
     */
    private static final int ENTRY_HEIGHT = 11;
    private static final float TEXT_SCALE = 0.72f;
    private static final float LIST_SCALE = 0.72f;

    private final Player player;
    private final DigimobsPlayerData data;
    /**
     * Completed quests sorted by title; filteredQuests is the subset that passes category and
     * search, refilled in place by filterQuests.
     */
    private final List<QuestData> allCompletedQuests = new ArrayList<>();
    private final List<QuestData> filteredQuests = new ArrayList<>();
    private QuestData selectedQuest;
    private EditBox searchBox;
    /**
     * Not reset in m_7856_, so a chosen category survives a re-run of it while the search box is
     * recreated empty.
     */
    private String activeCategory = "All";
    private int scrollOffset = 0;
    /**
     * Largest useful scrollOffset, set each time m_88315_ runs from the number of rows that fit.
     */
    private int maxScroll = 0;

    public CompletedQuestsScreen(Player player, DigimobsPlayerData cap) {
        super(Component.m_237113_("Completed Quests"));
        this.player = player;
        this.data = cap;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        rebuildQuestCache();
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 20, 200, 18, Component.m_237113_("Search..."));
        searchBox.m_94144_("");
        searchBox.m_94151_(this::filterQuests);
        this.m_142416_(searchBox);

        String[] categories = {"All", "Tutorial", "Main", "Side", "Misc"};
        // Each button is 70 wide on a 74 stride, so five buttons span 370 and start 185 left of
        // centre.
        int totalWidth = categories.length * 74;
        int startX = this.f_96543_ / 2 - totalWidth / 2;
        for (int i = 0; i < categories.length; i++) {
            String category = categories[i];
            // Switching category re-filters with the text currently in the search box, so category
            // and search combine.
            this.m_142416_(new DigiButton(startX + i * 74, 50, 70, 20, Component.m_237113_(category), b -> {
                activeCategory = category;
                filterQuests(searchBox.m_94155_());
            }));
        }
        this.m_142416_(new DigiButton(this.f_96543_ / 2 - 40, this.f_96544_ - 30, 80, 20, Component.m_237113_("Back"), b ->
                this.f_96541_.execute(() -> this.f_96541_.m_91152_(new DigimobsPlayerScreen(this.player, this.data)))));
        // Initial fill of filteredQuests with the current category and no search text.
        filterQuests("");
    }

    private void rebuildQuestCache() {
        allCompletedQuests.clear();
        // Ids without a QuestDatabase entry are skipped.
        for (String questId : data.getCompletedQuestIds()) {
            QuestData quest = QuestDatabase.getQuestById(questId);
            if (quest != null) allCompletedQuests.add(quest);
        }
        allCompletedQuests.sort(Comparator.comparing(QuestData::getTitle));
        // A previous selection survives only if that quest is still completed; contains relies on
        // QuestData equality.
        if (selectedQuest != null && !allCompletedQuests.contains(selectedQuest)) selectedQuest = null;
    }

    private void filterQuests(String filter) {
        // Null means no filter; otherwise the text is trimmed and lower-cased, so "  Main "
        // searches for "main".
        String search = filter == null ? "" : filter.trim().toLowerCase();
        filteredQuests.clear();
        for (QuestData quest : allCompletedQuests) {
            // "All" lets every type through; any other category must equal the quest type,
            // ignoring case. A non-empty search must then appear in the lower-cased title or id.
            if (!activeCategory.equals("All") && !quest.getType().equalsIgnoreCase(activeCategory)) continue;
            if (!search.isEmpty() && !quest.getTitle().toLowerCase().contains(search) && !quest.getId().toLowerCase().contains(search)) continue;
            filteredQuests.add(quest);
        }
        // Scroll returns to the top because the old offset may point past the new, shorter list.
        scrollOffset = 0;
        // If the selected quest is filtered out, the first match replaces it, or nothing when no
        // quest matches; a null selection is left for m_88315_ to fill.
        if (selectedQuest != null && !filteredQuests.contains(selectedQuest)) selectedQuest = filteredQuests.isEmpty() ? null : filteredQuests.get(0);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(gfx);
        drawScaled(gfx, "Completed Quests", this.f_96543_ / 2 - 40, 6, 0.85f, 0xFFD700);

        int listX = 24;
        int listY = 82;
        int listWidth = this.f_96543_ / 2 - 42;
        int listHeight = this.f_96544_ - listY - 46;
        int detailsX = this.f_96543_ / 2 + 12;
        int detailsY = 82;
        int detailsWidth = this.f_96543_ / 2 - 36;
        // Example: with f_96544_ of 240, listHeight is 240 - 82 - 46 = 112, so 10 rows fit, and 25
        // matches give maxScroll 15; at least one row is kept even for tiny heights.
        int visibleEntries = Math.max(1, listHeight / ENTRY_HEIGHT);
        maxScroll = Math.max(0, filteredQuests.size() - visibleEntries);
        // Clamped every frame because the filter or the window size may have changed since the
        // last scroll.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        drawScaled(gfx, "Completed:", listX, listY - 10, LIST_SCALE, 0xFFD700);
        for (int i = 0; i < visibleEntries && i + scrollOffset < filteredQuests.size(); i++) {
            QuestData quest = filteredQuests.get(i + scrollOffset);
            int y = listY + i * ENTRY_HEIGHT;
            // The selected quest gets a highlight colour and the others get -1.
            int color = quest == selectedQuest ? 0xFFFFAA00 : -1;
            // Titles are cut by m_92834_ to listWidth divided by LIST_SCALE, since the cut is
            // measured in unscaled font units while drawing is scaled down.
            drawScaled(gfx, this.f_96547_.m_92834_(quest.getTitle(), Math.round(listWidth / LIST_SCALE)), listX, y, LIST_SCALE, color);
        }

        if (filteredQuests.isEmpty()) {
            drawScaled(gfx, "No completed quests found.", listX, listY, LIST_SCALE, 0xAAAAAA);
        }

        // With no selection, the first match is picked here, so the details panel shows whenever
        // the list is non-empty.
        if (selectedQuest == null && !filteredQuests.isEmpty()) selectedQuest = filteredQuests.get(0);
        if (selectedQuest != null) {
            int y = detailsY;
            // Laid out like ActiveQuestsScreen's page: each drawWrapped returns the next y, plus
            // fixed gaps.
            y = drawWrapped(gfx, selectedQuest.getTitle(), detailsX, y, detailsWidth, 0xFFD700) + 8;
            y = drawWrapped(gfx, selectedQuest.getDescription(), detailsX, y, detailsWidth, 0xFFFFFF) + 10;

            if (!selectedQuest.getInstructions().isEmpty()) {
                y = drawWrapped(gfx, "Instructions:", detailsX, y, detailsWidth, 0xFFD700) + 2;
                for (String instruction : selectedQuest.getInstructions()) {
                    y = drawWrapped(gfx, "- " + instruction, detailsX + 6, y, detailsWidth - 6, 0xCCCCCC) + 2;
                }
                y += 5;
            }

            if (!selectedQuest.getObjectives().isEmpty()) {
                y = drawWrapped(gfx, "Objectives:", detailsX, y, detailsWidth, 0xFFD700) + 2;
                for (String objective : selectedQuest.getObjectives()) {
                    y = drawWrapped(gfx, "- " + objective, detailsX + 6, y, detailsWidth - 6, 0xCCCCCC) + 2;
                }
            }
        }
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
    }

    /**
     * Same wrap-and-measure logic as ActiveQuestsScreen.drawWrapped, returning the y below the
     * text in screen pixels.
     */
    private int drawWrapped(GuiGraphics gfx, String text, int x, int y, int width, int color) {
        if (text == null || text.isBlank()) return y;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
        int sx = Math.round(x / TEXT_SCALE);
        int sy = Math.round(y / TEXT_SCALE);
        int sw = Math.round(width / TEXT_SCALE);
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(text), sw);
        for (FormattedCharSequence line : lines) {
            gfx.m_280649_(this.f_96547_, line, sx, sy, color, false);
            sy += this.f_96547_.f_92712_ + 1;
        }
        gfx.m_280168_().m_85849_();
        return y + Math.round(lines.size() * (this.f_96547_.f_92712_ + 1) * TEXT_SCALE);
    }

    private void drawScaled(GuiGraphics gfx, String text, float x, float y, float scale, int color) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, scale);
        gfx.m_280614_(this.f_96547_, Component.m_237113_(text), Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 selects; other buttons, and clicks that miss every row, go to
        // super.m_6375_.
        if (button == 0) {
            // This geometry must match m_88315_ exactly, or a click selects a different row from
            // the one drawn under it.
            int listX = 24;
            int listY = 82;
            int listWidth = this.f_96543_ / 2 - 42;
            int listHeight = this.f_96544_ - listY - 46;
            int visibleEntries = Math.max(1, listHeight / ENTRY_HEIGHT);
            for (int i = 0; i < visibleEntries && i + scrollOffset < filteredQuests.size(); i++) {
                int y = listY + i * ENTRY_HEIGHT;
                // Bounds are inclusive, so a point on the border between two rows matches the
                // upper row, which is checked first.
                if (mouseX >= listX && mouseX <= listX + listWidth && mouseY >= y && mouseY <= y + ENTRY_HEIGHT) {
                    selectedQuest = filteredQuests.get(i + scrollOffset);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves one row per event whatever the size of delta; a positive delta scrolls toward the
        // top.
        if (delta > 0) scrollOffset--;
        else if (delta < 0) scrollOffset++;
        // Clamps with maxScroll from the last m_88315_, and reports the event as handled in every
        // case.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        return true;
    }

    public boolean m_7043_() { return false; }
}
