// Stand-in for Forge's IClientItemExtensions: holds only what the mod calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /**
     * Forge gives this a default body.
     */
    BlockEntityWithoutLevelRenderer getCustomRenderer();
}
