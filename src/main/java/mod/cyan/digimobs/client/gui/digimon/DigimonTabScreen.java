/*
 * Holds the frame shared by the Digimon screens. It provides a 256 by 240 panel, a column of tabs,
 * back and close buttons, and inventory panels for the owner. m_7856_ recomputes owner each time
 * widgets are built and marks the Digimon with menuIdle. Each tab or back click goes through open,
 * which sends PacketDigimonInventory with 1 before switching screens. Closing clears menuIdle and
 * sends the same packet. Subclasses only implement draw, which runs after the background in
 * m_7286_.
 */
package mod.cyan.digimobs.client.gui.digimon;

import java.util.function.Supplier;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.client.gui.DigiTab;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Shared frame of the Digimon menu, stats, evolution and type chart screens: the same tabs, back and
 * close buttons and panels as the battle stats screen. Owners also get the evolution and specials tabs
 * and the inventory panels.
 */
public abstract class DigimonTabScreen<T extends DigimonContainer> extends AbstractContainerScreen<T> {
	private static final ResourceLocation BG_TAMED = rl("textures/gui/digimonmenu.png");
	private static final ResourceLocation BG_UNTAMED = rl("textures/gui/digimonmenuwild.png");
	private static final ResourceLocation DIGI_INV_BG = rl("textures/gui/digimoninventory.png");
	private static final ResourceLocation PLAYER_INV_BG = rl("textures/gui/digimonplayerinventory.png");

	protected final DigimonEntity digimon;
	protected final Player player;
	/**
	 * Recomputed in every m_7856_; subclasses read it only after calling super.m_7856_.
	 */
	protected boolean owner;

	protected DigimonTabScreen(T menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		// m_7286_ draws the background at this 256 by 240 size, and every left/top offset in the
		// subclasses is measured within it.
		this.f_97726_ = 256;
		this.f_97727_ = 240;
		this.player = playerInventory.f_35978_;
		this.digimon = menu.digimon;
	}

	protected static ResourceLocation rl(String path) {
		return ResourceLocation.fromNamespaceAndPath("digimobs", path);
	}

	@Override
	protected void m_7856_() {
		// Set here and cleared only in m_7379_. Switching tabs leaves it true, because the next
		// screen's m_7856_ sets it again.
		super.m_7856_();
		digimon.menuIdle = true;
		// Both checks on the Digimon must pass; otherwise the evolution and specials tabs and the
		// inventory panels are left out.
		owner = digimon.m_21824_() && digimon.m_21830_(player);
		// Tabs are 30 apart from cy-117 down to cy-27; chart sits 34 lower at cy+7, whether or not
		// the owner-only tabs are present.
		int x = f_96543_ / 2 - 207;
		int cy = f_96544_ / 2;
		// Each supplier builds its screen only when its tab is clicked, reusing this menu and
		// title.
		if (owner) tab(x, cy - 117, "evo.txt", () -> new DigimonEvolutionScreen<>(f_97732_, player.m_150109_(), f_96539_));
		tab(x, cy - 87, "stats.txt", () -> new DigimonStatsScreen<>(f_97732_, player.m_150109_(), f_96539_));
		tab(x, cy - 57, "battlestats.txt", () -> new DigimonBattleStatsScreen<>(f_97732_, player.m_150109_(), f_96539_));
		if (owner) tab(x, cy - 27, "specials.txt", () -> new DigimonSpecialsScreen<>(f_97732_, player.m_150109_(), f_96539_));
		tab(x, cy + 7, "chart.txt", () -> new DigimonTypeChartScreen<>(f_97732_, player.m_150109_(), f_96539_));
		// Only screens other than DigimonMenuScreen get a back button.
		if (!(this instanceof DigimonMenuScreen))
			m_142416_(new DigiButton(f_96543_ / 2 + 84, cy - 115, 40, 20, TComponent.translatable("back.txt"), b -> open(new DigimonMenuScreen<>(f_97732_, player.m_150109_(), f_96539_))));
		// The close button sits at cy+95 for owners, below the inventory panels, and at cy+10
		// otherwise.
		m_142416_(new DigiButton(f_96543_ / 2 + 84, cy + (owner ? 95 : 10), 40, 20, TComponent.translatable("close.txt"), b -> m_7379_()));
	}

	private void tab(int x, int y, String key, Supplier<Screen> screen) {
		m_142416_(new DigiTab(x, y, 80, 25, TComponent.translatable(key), b -> open(screen.get())));
	}

	/**
	 * Every switch first asks the server to refresh the Digimon's data, as the other tabs do.
	 */
	protected void open(Screen screen) {
		// Sends the same packet as m_7379_, before the new screen replaces this one.
		PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
		f_96541_.m_91152_(screen);
	}

	@Override
	public void m_7379_() {
		digimon.menuIdle = false;
		PacketDigimonInventory.sendPacket(1, digimon.m_19879_());
		super.m_7379_();
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
		// m_280273_ draws first so that super's output lands over it, and m_280072_ draws last,
		// over both.
		m_280273_(g);
		super.m_88315_(g, mouseX, mouseY, partialTicks);
		m_280072_(g, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
		int left = f_96543_ / 2 - f_97726_ / 2;
		int top = f_96544_ / 2 - f_97727_ / 2;
		// Owners and non-owners get different background images.
		g.m_280218_(owner ? BG_TAMED : BG_UNTAMED, left, top, 0, 0, f_97726_, f_97727_);
		if (owner) {
			// The last four arguments give the texture size as equal to the drawn region, so each
			// image is drawn whole.
			g.m_280163_(DIGI_INV_BG, left + 180, top + 150, 0, 0, 72, 53, 72, 53);
			g.m_280163_(PLAYER_INV_BG, left + 4, top + 152, 0, 0, 170, 84, 170, 84);
		}
		// Runs last so the subclass's text and previews land on top of the panels.
		draw(g, left, top);
	}

	protected abstract void draw(GuiGraphics g, int left, int top);

	/**
	 * Overridden to draw nothing; all text comes from draw.
	 */
	@Override
	protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
	}

	/**
	 * White text, with the final drawString flag set to false.
	 */
	protected void text(GuiGraphics g, String text, int x, int y) {
		g.m_280056_(f_96547_, text, x, y, 0xFFFFFF, false);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
