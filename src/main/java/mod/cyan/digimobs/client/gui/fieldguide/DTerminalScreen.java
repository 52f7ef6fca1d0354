/*
 * Pages through the field guide entries the player has registered, one species per page. m_7856_
 * rebuilds the sorted list and the Back/Next buttons, and turn moves the page and rebuilds them.
 * The render method draws the entry for the current page.
 */
package mod.cyan.digimobs.client.gui.fieldguide;

import java.util.List;

import com.google.gson.JsonObject;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * The D-Terminal: one page per species the player has registered, with its field guide data.
 */
public class DTerminalScreen extends Screen {
	private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/dterminal.png");
	/**
	 * These JSON keys are shown in this order, each labelled with the raw key.
	 */
	private static final String[] FIELDS = {"form", "attribute", "element", "field", "species"};
	protected final Player player;
	/**
	 * Stays empty until m_7856_ runs, so rendering shows the empty message.
	 */
	private List<String> registered = List.of();
	/**
	 * Zero-based index into registered.
	 */
	private int page;

	public DTerminalScreen(Player player) {
		super(TComponent.translatable("digimobs.dterminal.gui"));
		this.player = player;
	}

	@Override
	protected void m_7856_() {
		DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class);
		// Sorting makes the page order alphabetical by id, and the list is rebuilt on every
		// m_7856_.
		registered = FieldGuideDatabase.getData().keySet().stream().filter(data::isRegistered).sorted().toList();
		int y = f_96544_ / 2 + 70;
		// With an empty list, size()-1 is -1, so neither Back nor Next is added.
		if (page > 0) m_142416_(new DigiButton(f_96543_ / 2 - 110, y, 48, 20, Component.m_237113_("Back"), b -> turn(-1)));
		if (page < registered.size() - 1) m_142416_(new DigiButton(f_96543_ / 2 + 62, y, 48, 20, Component.m_237113_("Next"), b -> turn(1)));
	}

	private void turn(int by) {
		page += by;
		// Clears the old buttons before m_7856_ adds new ones, so they match the new page.
		m_169413_();
		m_7856_();
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Inner text origin inside the 256 by 197 box; the background is drawn 14 left and 16 up
		// of it.
		int x = (f_96543_ - 256) / 2 + 14;
		int y = (f_96544_ - 197) / 2 + 16;
		g.m_280218_(BG, x - 14, y - 16, 0, 0, 257, 198);
		if (registered.isEmpty()) {
			g.m_280056_(f_96547_, "No Digimon registered yet.", x, y, 0xFFFFFF, false);
		} else {
			String id = registered.get(page);
			JsonObject data = FieldGuideDatabase.getData(id);
			// Shows the page number counting from 1: page 0 of 5 entries reads "(1/5)".
			g.m_280056_(f_96547_, TComponent.translatable("entity.digimobs." + id).getString() + "  (" + (page + 1) + "/" + registered.size() + ")", x, y, 0xFFD700, false);
			for (int i = 0; i < FIELDS.length; i++) {
				// Keys missing from the entry show "-".
				String value = data.has(FIELDS[i]) ? data.get(FIELDS[i]).getAsString() : "-";
				g.m_280056_(f_96547_, FIELDS[i] + ": " + value, x, y + 14 + i * 11, 0xFFFFFF, false);
			}
		}
		// Called after the text, so the buttons are drawn over it.
		super.m_88315_(g, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
