// Stand-in for Minecraft's Window: holds only what the mod calls.
package com.mojang.blaze3d.platform;

// A window of 854x480 at GUI scale 2.
public class Window {
    public long m_85439_() {
        return 1L;
    }

    public int m_85445_() {
        return 427;
    }

    public int m_85446_() {
        return 240;
    }
}
