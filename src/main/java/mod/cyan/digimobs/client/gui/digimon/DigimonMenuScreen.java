/*
 * Shows a Digimon's name, species, level, form and owner, with a preview, on the shared tab frame.
 * m_7856_ adds controls based on the viewer: a DigimonNPCEntity gets one buy button per stocked
 * slot and shows the player's bits, and the owner gets a nickname box with a Rename button. The
 * owner flag is set in the base m_7856_, so that call must run first.
 */
package mod.cyan.digimobs.client.gui.digimon;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.datagen.database.NPCPriceDatabase;
import mod.cyan.digimobs.entities.DigimonNPCEntity;
import mod.cyan.digimobs.network.PacketExchangeItems;
import mod.cyan.digimobs.network.PacketNickname;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The Digimon's main menu, opened with its container: who it is, its level and owner, a preview, and
 * for its owner a box to rename it.
 */
public class DigimonMenuScreen<T extends DigimonContainer> extends DigimonTabScreen<T> {
	private EditBox nickname;

	public DigimonMenuScreen(T menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void m_7856_() {
		// Sets owner, which is read below, and adds the shared tabs and close button.
		super.m_7856_();
		// Uses the same corner that m_7286_ passes to draw, so the buttons line up with the drawn
		// rows.
		int left = f_96543_ / 2 - f_97726_ / 2;
		int top = f_96544_ / 2 - f_97727_ / 2;
		// A vendor's menu is its shop: a button a stocked slot buys it with bits.
		if (digimon instanceof DigimonNPCEntity npc) {
			// row only advances for stocked slots, so the buttons stack 13 apart with no gaps:
			// stock in slots 0 and 3 puts buttons at top+100 and top+113.
			for (int i = 0, row = 0; i < npc.inventory.m_6643_(); i++) {
				ItemStack stock = npc.inventory.m_8020_(i);
				// The packet carries the inventory slot index, not the button's row.
				int slot = i;
				if (!stock.m_41619_()) m_142416_(new DigiButton(left + 8, top + 100 + 13 * row++, 160, 12,
						Component.m_237113_("Buy " + stock.m_41786_().getString() + " (" + NPCPriceDatabase.getPrice(stock) + " bits)"),
						b -> PacketExchangeItems.sendPacket(npc.m_19879_(), slot)));
			}
		}
		// Non-owners get no nickname box, so nickname stays null for them.
		if (!owner) return;
		nickname = m_142416_(new EditBox(f_96547_, left + 8, top + 100, 100, 16, Component.m_237113_("Nickname")));
		nickname.m_94144_(digimon.setup.getNickname());
		// Sends whatever text the box holds at click time.
		m_142416_(new DigiButton(left + 112, top + 98, 50, 20, Component.m_237113_("Rename"), b -> PacketNickname.sendPacket(digimon.m_19879_(), nickname.m_94155_())));
	}

	@Override
	protected void draw(GuiGraphics g, int left, int top) {
		text(g, digimon.setup.getTrueName(), left + 8, top + 30);
		text(g, TComponent.translatable(digimon.setup.getName()).getString(), left + 8, top + 42);
		text(g, "Level: " + digimon.stats.getLevel(), left + 8, top + 54);
		text(g, TComponent.translatable("form.txt").getString() + ": " + digimon.stats.getForm(), left + 8, top + 66);
		// Drawn only when m_269323_ is not null; otherwise the row at top+78 stays empty.
		if (digimon.m_269323_() != null) text(g, "Owner: " + digimon.m_269323_().m_7755_().getString(), left + 8, top + 78);
		// Shows the viewing player's own bits, read from their DigimobsPlayerData.
		if (digimon instanceof DigimonNPCEntity) text(g, "Bits: " + PlayerDataHandler.getInstance().getPlayerData(player).getData(DigimobsPlayerData.class).getBits(), left + 8, top + 90);
		InventoryScreen.m_274545_(g, left + 200, top + 130, 30, 0, 0, digimon);
	}
}
