// Stand-in for Minecraft's AbstractTexture: holds only what the mod calls.
package net.minecraft.client.renderer.texture;

// Filtering changes nothing that is recorded.
public class AbstractTexture {
    public void m_117960_(boolean blur, boolean mipmap) {
    }
}
