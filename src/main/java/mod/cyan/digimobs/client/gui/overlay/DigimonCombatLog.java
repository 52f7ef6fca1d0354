/*
 * Keeps the latest combat messages in a fixed ring of six reusable entries and draws them stacked
 * upward from a bottom edge, with the newest lowest. add overwrites the oldest slot and stamps it
 * with the current time. render walks the ring from newest to oldest, skips entries older than
 * DISPLAY_MS, wraps the text at a scaled width, and fades the background during the last 1500 of
 * the display time. All state is static, so every caller shares one log.
 */
package mod.cyan.digimobs.client.gui.overlay;

import java.util.Collections;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public final class DigimonCombatLog {
    private static final int MAX_ENTRIES = 6;
    private static final long DISPLAY_MS = 7000L;
    private static final int MAX_TEXT_LENGTH = 120;
    private static final float TEXT_SCALE = 0.65F;
    private static final int LINE_HEIGHT = 7;
    private static final int ENTRY_GAP = 2;
    /**
     * Ring storage: nextIndex is the slot the next add writes, and size counts filled slots up to
     * MAX_ENTRIES.
     */
    private static final Entry[] ENTRIES = new Entry[MAX_ENTRIES];
    private static int nextIndex = 0;
    private static int size = 0;

    private DigimonCombatLog() {}

    public static void add(String text, int color) {
        if (text == null || text.isBlank()) return;
        // Long text is cut to exactly MAX_TEXT_LENGTH: a 150-character message keeps its first 117
        // characters plus "...".
        if (text.length() > MAX_TEXT_LENGTH) {
            text = text.substring(0, MAX_TEXT_LENGTH - 3) + "...";
        }
        Entry entry = ENTRIES[nextIndex];
        if (entry == null) {
            entry = new Entry();
            ENTRIES[nextIndex] = entry;
        }
        entry.text = text;
        entry.color = color;
        entry.time = Util.m_137550_();
        // Slots are reused, so the wrap cache must be reset or the previous message's wrapped
        // lines would be shown.
        entry.cachedWrapWidth = -1;
        entry.wrapped = Collections.emptyList();

        // After the sixth add, nextIndex wraps to 0 and size stays at 6, so the seventh message
        // overwrites the first.
        nextIndex = (nextIndex + 1) % MAX_ENTRIES;
        if (size < MAX_ENTRIES) size++;
    }

    public static void render(GuiGraphics gui, Font font, int x, int bottomY, int width) {
        if (size <= 0) return;
        long now = Util.m_137550_();
        int yCursor = bottomY;

        for (int i = 0; i < size; i++) {
            // Walks backwards from the newest slot. Example: nextIndex 1 and size 6 give indexes
            // 0, 5, 4, 3, 2, 1.
            int index = nextIndex - 1 - i;
            if (index < 0) index += MAX_ENTRIES;
            Entry entry = ENTRIES[index];
            if (entry == null || entry.text == null) continue;

            long age = now - entry.time;
            // Expired entries are skipped without taking vertical space, so newer messages close
            // the gap.
            if (age > DISPLAY_MS) continue;

            List<FormattedCharSequence> wrapped = entry.getWrapped(font, width);
            if (wrapped.isEmpty()) continue;

            int blockHeight = wrapped.size() * LINE_HEIGHT;
            int topY = yCursor - blockHeight;

            int alpha = alphaFor(age);
            // The alpha goes into the top byte with zero colour bits, and the strip is padded 3 on
            // each side and 2 above the text.
            int background = alpha << 24;
            gui.m_280509_(x - 3, topY - 2, x + width + 3, yCursor + 1, background);

            gui.m_280168_().m_85836_();
            gui.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, TEXT_SCALE);
            // Text is drawn in a pose scaled by TEXT_SCALE, so screen coordinates are divided by
            // 0.65 to land where intended.
            int scaledX = Math.round(x / TEXT_SCALE);

            for (int line = 0; line < wrapped.size(); line++) {
                int lineY = topY + line * LINE_HEIGHT;
                int scaledY = Math.round(lineY / TEXT_SCALE);
                gui.m_280649_(font, wrapped.get(line), scaledX, scaledY, entry.color, false);
            }

            gui.m_280168_().m_85849_();
            // The next, older entry stacks above this one with a gap of 2.
            yCursor = topY - ENTRY_GAP;
        }
    }

    private static int alphaFor(long age) {
        // Full background alpha of 96 until 5500 into the display time, then a linear fade.
        // Example: age 6250 gives fade 1 - 750 / 1500 = 0.5 and alpha 48; age 7000 gives 0.
        if (age < DISPLAY_MS - 1500L) return 96;
        float fade = 1.0F - (age - (DISPLAY_MS - 1500L)) / 1500.0F;
        return Mth.m_14045_((int) (96 * fade), 0, 96);
    }

    private static final class Entry {
        private String text;
        private int color;
        private long time;
        private int cachedWrapWidth = -1;
        private List<FormattedCharSequence> wrapped = Collections.emptyList();

        private List<FormattedCharSequence> getWrapped(Font font, int scaledWidth) {
            // The wrap width is measured in unscaled units: width 124 becomes round(124 / 0.65) =
            // 191. The floor of 1 avoids a zero width, and the lines are rebuilt only when this
            // width changes.
            int unscaledWrapWidth = Math.max(1, Math.round(scaledWidth / TEXT_SCALE));
            if (cachedWrapWidth != unscaledWrapWidth) {
                cachedWrapWidth = unscaledWrapWidth;
                wrapped = font.m_92923_(Component.m_237113_(text), unscaledWrapWidth);
            }
            return wrapped;
        }
    }
}
