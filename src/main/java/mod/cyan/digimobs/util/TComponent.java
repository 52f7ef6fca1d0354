package mod.cyan.digimobs.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class TComponent {
    /**
     * A translatable text; a key with no translation shows as written.
     */
    public static MutableComponent translatable(String key) {
        return Component.m_237115_(key);
    }
}
