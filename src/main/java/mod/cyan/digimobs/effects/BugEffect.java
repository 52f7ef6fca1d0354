/*
 * Converts the one-minute Bug duration into ticks, halving the seconds before the tick conversion
 * when the target partially resists.
 */
package mod.cyan.digimobs.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Bug status effect lasting one minute. Partial resistance halves the duration.
 */
public final class BugEffect extends MobEffect {

    private static final int DURATION_SECONDS = 60;

    public BugEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    public static int calculateDurationTicks(boolean partialResist) {
        // Example: no resistance gives 60 s, which is 1200 ticks; partial resistance gives 30 s,
        // which is 600 ticks.
        int seconds = partialResist ? DURATION_SECONDS / 2 : DURATION_SECONDS;
        return seconds * 20;
    }
}
