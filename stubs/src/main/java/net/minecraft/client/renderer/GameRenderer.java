// Stand-in for Minecraft's GameRenderer: holds only what the mod calls.
package net.minecraft.client.renderer;

// Shaders are known by name only.
public class GameRenderer {
    /**
     * A name, where vanilla returns a ShaderInstance.
     */
    public static String m_172817_() {
        return "position_tex";
    }
}
