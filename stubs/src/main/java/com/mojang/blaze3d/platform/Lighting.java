// Stand-in for Minecraft's Lighting: holds only what the mod calls.
package com.mojang.blaze3d.platform;

// Lighting set-ups change nothing that is recorded.
public class Lighting {
    public static void m_84930_() {
    }

    public static void m_84931_() {
    }
}
