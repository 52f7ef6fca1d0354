// Stand-in for Minecraft's I18n: holds only what the mod calls.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

// Translates through the game's translatable components (the language file); callers pass no arguments.
public class I18n {
    public static String m_118938_(String key, Object... args) {
        return Component.m_237115_(key).getString();
    }

    public static boolean m_118936_(String key) {
        // Text equal to the key counts as missing, unlike Minecraft.
        return !m_118938_(key).equals(key);
    }
}
