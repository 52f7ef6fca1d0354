/*
 * Draws the type chart image, with the Digimon's attribute, element and field in three rows above
 * it.
 */
package mod.cyan.digimobs.client.gui.digimon;

import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The type chart, with the Digimon's own attribute, element and field beside it.
 */
public class DigimonTypeChartScreen<T extends DigimonContainer> extends DigimonTabScreen<T> {
	public DigimonTypeChartScreen(T menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void draw(GuiGraphics g, int left, int top) {
		// The 240 by 88 chart starts at top+60, just below the rows at top+30, +40 and +50.
		g.m_280218_(rl("textures/gui/typechart.png"), left + 8, top + 60, 0, 0, 240, 88);
		// Each value is turned into a translation key by adding ".stat".
		text(g, "Attribute: " + TComponent.translatable(digimon.stats.getAttribute() + ".stat").getString(), left + 8, top + 30);
		text(g, "Element: " + TComponent.translatable(digimon.stats.getElement() + ".stat").getString(), left + 8, top + 40);
		text(g, "Field: " + TComponent.translatable(digimon.stats.getField() + ".stat").getString(), left + 8, top + 50);
	}
}
