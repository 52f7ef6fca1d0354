// Stand-in for Minecraft's BlockEntityRenderDispatcher: holds only what the mod calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
