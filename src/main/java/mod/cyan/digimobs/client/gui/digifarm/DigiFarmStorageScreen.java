/*
 * Draws a DigiFarmContainer over one background texture; AbstractContainerScreen adds the slots,
 * items and labels.
 */
package mod.cyan.digimobs.client.gui.digifarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The screen of a Digifarm area's V-Pet storage, titled with the area's name.
 */
public class DigiFarmStorageScreen extends AbstractContainerScreen<DigiFarmContainer> {
	/**
	 * Resolves to digimobs:textures/gui/digifarm.png.
	 */
	private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digifarm.png");

	public DigiFarmStorageScreen(DigiFarmContainer menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		// Copies the texture from its top-left corner at the screen's left and top offsets, sized
		// imageWidth by imageHeight.
		g.m_280218_(BG, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
	}
}
