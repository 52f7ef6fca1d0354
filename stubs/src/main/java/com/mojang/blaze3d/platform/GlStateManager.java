// Stand-in for Minecraft's GlStateManager: holds only what the mod calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        SRC_ALPHA
    }
    public enum DestFactor {
        ONE_MINUS_SRC_ALPHA
    }
}
