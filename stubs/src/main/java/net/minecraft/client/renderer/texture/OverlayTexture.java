// Stand-in for Minecraft's OverlayTexture: holds only what the mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // u 0 (no white flash), v 10 (not hurt)
    public static final int f_118083_ = 10 << 16;
}
