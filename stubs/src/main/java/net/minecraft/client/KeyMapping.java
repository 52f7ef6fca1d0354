// Stand-in for Minecraft's KeyMapping: holds only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyMapping {
    // Registered mappings (RegisterKeyMappingsEvent).
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private int clicks;

    /**
     * Unlike vanilla, construction neither keeps the category nor joins ALL.
     */
    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public boolean m_90857_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    // host: presses a registered mapping (by its name or the name's last part) or a raw key code (265 up,
    // 264 down): the key is held while InputEvent.Key runs, then released; an unused click is dropped.
    public static void press(String name) {
        KeyMapping k = ALL.stream().filter(m -> m.name.equals(name) || m.name.endsWith("." + name)).findFirst().orElse(null);
        int code = k != null ? k.key : Integer.parseInt(name);
        if (k != null) k.clicks++;
        InputConstants.DOWN.add(code);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
        InputConstants.DOWN.remove(code);
        if (k != null) k.clicks = 0;
    }
}
