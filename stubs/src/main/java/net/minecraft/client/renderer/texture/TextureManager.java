// Stand-in for Minecraft's TextureManager: holds only what the mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public AbstractTexture m_118506_(ResourceLocation id) {
        // A new one each call; Minecraft caches by id.
        return new AbstractTexture();
    }
}
