// Stand-in for Minecraft's BossEvent: holds only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public class BossEvent {
    protected final Component f_18840_;
    protected float f_146638_ = 1.0F;

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        // Color and overlay are dropped here; Minecraft keeps both.
        f_18840_ = name;
    }

    public void m_142711_(float progress) {
        f_146638_ = progress;
    }

    public enum BossBarColor {
        PURPLE
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
