// Stand-in for Minecraft's InputConstants: holds only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    // Key codes held down right now (KeyMapping.press holds one while its key event runs).
    public static final Set<Integer> DOWN = new HashSet<>();

    public static boolean m_84830_(long window, int key) {
        return DOWN.contains(key);
    }
}
