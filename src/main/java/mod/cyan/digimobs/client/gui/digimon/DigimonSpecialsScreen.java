/*
 * Renders the specials page of the digimon menu, sharing the container menu with the sibling
 * stats, evolution and chart screens. The player steps through the digimon's learned specials,
 * stored under keys "special0", "special1" and so on. Details of the selected special come from
 * SpecialDatabase. The signature and both equipped specials are listed below. Owners get arrow and
 * equip buttons, and equipping sends the chosen id to the server by packet. Left tabs and the back
 * button swap in sibling screens built over the same menu. All drawing happens in the background
 * pass, optionally topped with a flickering scanline overlay.
 */
package mod.cyan.digimobs.client.gui.digimon;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.client.gui.DigiTab;
import mod.cyan.digimobs.datagen.database.SpecialDatabase;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.network.PacketDigimonSpecials;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class DigimonSpecialsScreen<T extends DigimonContainer> extends AbstractContainerScreen<T> {
	private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimonmenu.png");
	private static final ResourceLocation SCANLINES = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/scanlines.png");
	private static final ResourceLocation INV_DIGIMON = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimoninventory.png");
	private static final ResourceLocation INV_PLAYER = ResourceLocation.fromNamespaceAndPath("digimobs", "textures/gui/digimonplayerinventory.png");

	private static final int PANEL_BG = 0x99000000;
	private static final int PANEL_BORDER = 0xFF1BE4FF;
	private static final int TEXT_NORMAL = 0xFFFFFFFF;
	private static final int TEXT_MUTED = 0xFFAAAAAA;
	private static final int TEXT_STATUS = 0xFFFFD966;
	private static final int TEXT_DESCRIPTION = 0xFFB8B8B8;

	/**
	 * Static, so the scanline texture lookup runs at most once and its result is shared by every
	 * instance, even when the texture is missing.
	 */
	private static boolean scanlinesChecked = false;
	private static boolean hasScanlines = false;

	private final DigimonEntity digimon;
	private final Player player;
	private boolean owner;
	/**
	 * Position among the "specialN" keys. It is re-clamped before each render and each equip,
	 * because the specials tag can shrink while the screen is open.
	 */
	private int specialIndex = 0;

	public DigimonSpecialsScreen(T container, Inventory playerInv, Component title) {
		super(container, playerInv, title);
		this.digimon = container.digimon;
		this.player = playerInv.f_35978_;
		// Sets a 256 × 240 panel, which the center and edge math below depends on.
		this.f_97726_ = 256;
		this.f_97727_ = 240;
	}

	/**
	 * Clears and rebuilds every widget, so it can run more than once. If the container resolved no
	 * digimon, the screen is replaced with null instead.
	 */
	@Override
	protected void m_7856_() {
		super.m_7856_();
		m_169413_();
		if (digimon == null) {
			if (f_96541_ != null) {
				f_96541_.m_91152_(null);
			}
			return;
		}

		owner = digimon.m_21824_() && digimon.m_21830_(player);
		// cx and cy are the panel center, used as the anchor for every widget offset.
		int cx = f_97735_ + f_97726_ / 2;
		int cy = f_97736_ + f_97727_ / 2;

		addLeftTabs(cx, cy);
		addBackButton(cx, cy);
		addCloseButton(cx, cy);
		addSpecialsButtons(cx, cy);
	}

	private void addLeftTabs(int cx, int cy) {
		// cx − 207 is 79 px left of the panel. The 80 px tabs therefore run from left − 79 to left
		// + 1, stacked 30 px apart. The evolution and specials tabs appear for owners only. The
		// specials tab has an empty action because this screen is the specials page.
		int x = cx - 207;
		if (owner) {
			m_142416_(new DigiTab(x, cy - 117, 80, 25, Component.m_237115_("evo.txt"), b -> openEvolutionsScreen()));
		}
		m_142416_(new DigiTab(x, cy - 87, 80, 25, Component.m_237115_("stats.txt"), b -> openStats()));
		m_142416_(new DigiTab(x, cy - 57, 80, 25, Component.m_237115_("battlestats.txt"), b -> openBattleStatsScreen()));
		if (owner) {
			m_142416_(new DigiTab(x, cy - 27, 80, 25, Component.m_237115_("specials.txt"), b -> {}));
		}
		m_142416_(new DigiTab(x, cy + 7, 80, 25, Component.m_237115_("chart.txt"), b -> openTypeChart()));
	}

	private void addBackButton(int cx, int cy) {
		int left = cx - f_97726_ / 2;
		int top = cy - f_97727_ / 2;
		// x = left + 256 − 72 = left + 184, so the button ends at left + 244.
		m_142416_(new DigiButton(left + f_97726_ - 72, top + 10, 60, 20, Component.m_237115_("back.txt"), b -> openMainMenu()));
	}

	private void addCloseButton(int cx, int cy) {
		int left = cx - f_97726_ / 2;
		int top = cy - f_97727_ / 2;
		int w = 64;
		int h = 22;
		// x = left + 256 − 64 − 4 = left + 188, keeping a 4 px margin on the right edge.
		int x = left + f_97726_ - w - 4;
		int y = top + 207;
		m_142416_(new DigiButton(x, y, w, h, Component.m_237115_("close.txt"), b -> closeMenu()));
	}

	private void addSpecialsButtons(int cx, int cy) {
		// Non-owners see the page read-only, with no arrows or equip buttons.
		if (!owner) {
			return;
		}
		int top = cy - f_97727_ / 2;
		int arrowY = top + 49;
		int equipY = top + 129;

		// The arrows flank the name line at top + 49, at left + 16 and left + 228. The equip
		// buttons sit at top + 129, just below the equipped panel that ends at top + 128.
		m_142416_(new DigiButton(cx - 112, arrowY, 12, 16, Component.m_237113_("<"), b -> moveSelection(-1)));
		m_142416_(new DigiButton(cx + 100, arrowY, 12, 16, Component.m_237113_(">"), b -> moveSelection(1)));
		m_142416_(new DigiButton(cx - 96, equipY, 84, 18, Component.m_237115_("specials1.txt"), b -> equipSelectedSpecial(1)));
		m_142416_(new DigiButton(cx + 12, equipY, 84, 18, Component.m_237115_("specials2.txt"), b -> equipSelectedSpecial(2)));
	}

	/**
	 * Wraps at both ends. With 3 specials, index 0 moving −1 becomes 2, and index 2 moving +1
	 * becomes 0. An empty tag leaves the index unchanged.
	 */
	private void moveSelection(int direction) {
		CompoundTag specialsTag = digimon.getSpecials();
		int count = specialsTag.m_128440_();
		if (count <= 0) {
			return;
		}
		specialIndex += direction;
		if (specialIndex < 0) {
			specialIndex = count - 1;
		} else if (specialIndex >= count) {
			specialIndex = 0;
		}
	}

	private void equipSelectedSpecial(int slot) {
		CompoundTag specialsTag = digimon.getSpecials();
		if (specialsTag.m_128456_()) {
			return;
		}
		int count = specialsTag.m_128440_();
		if (count <= 0) {
			return;
		}
		// The index is clamped first, in case specials were removed since it was last set.
		specialIndex = Mth.m_14045_(specialIndex, 0, count - 1);
		// This assumes the keys run contiguously from special0 to special(count − 1). An id that
		// is missing or empty sends nothing.
		String specialId = specialsTag.m_128461_("special" + specialIndex);
		if (!specialId.isEmpty()) {
			// The packet carries the entity id, slot 1 or 2, and the special id.
			PacketDigimonSpecials.sendPacket(digimon.m_19879_(), slot, specialId);
		}
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
		// The order matters: the backdrop first, then the superclass rendering, then m_280072_ on
		// top.
		m_280273_(g);
		super.m_88315_(g, mouseX, mouseY, partialTicks);
		m_280072_(g, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
		if (digimon == null) {
			return;
		}

		// Recomputes left and top from the screen size, using the same centering as f_97735_ and
		// f_97736_.
		int left = f_96543_ / 2 - f_97726_ / 2;
		int top = f_96544_ / 2 - f_97727_ / 2;

		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		g.m_280218_(BG, left, top, 0, 0, f_97726_, f_97727_);
		g.m_280163_(INV_DIGIMON, left + 180, top + 150, 0, 0, 72, 53, 72, 53);
		g.m_280163_(INV_PLAYER, left + 4, top + 152, 0, 0, 170, 84, 170, 84);
		renderSpecialPanels(g, left, top);

		// The flag is set before the lookup, so a missing texture is never queried again.
		if (!scanlinesChecked && f_96541_ != null) {
			scanlinesChecked = true;
			hasScanlines = f_96541_.m_91098_().m_213713_(SCANLINES).isPresent();
		}
		if (hasScanlines) {
			long t = System.currentTimeMillis();
			float base = 0.06f;
			// Sine with a 2000 ms period and ±0.03 amplitude around 0.06, so alpha ranges from
			// 0.03 to 0.09 and the clamp never trims it. At t % 2000 = 500, sin(π/2) = 1 gives
			// 0.09.
			float flicker = (float) Math.sin((t % 2000L) / 2000f * (float) (Math.PI * 2.0)) * 0.03f;
			float alpha = Mth.m_14036_(base + flicker, 0.02f, 0.12f);
			RenderSystem.enableBlend();
			RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
			// The texture is sampled as 256 × 256, so only its top 240 rows cover the panel. The
			// shader color is reset afterwards so later draws stay opaque.
			g.m_280163_(SCANLINES, left, top, 0, 0, f_97726_, f_97727_, 256, 256);
			RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
			RenderSystem.disableBlend();
		}
	}

	/**
	 * Empty on purpose: all text on this page is drawn by the panel methods during the background
	 * pass.
	 */
	@Override
	protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
	}

	private void renderSpecialPanels(GuiGraphics gfx, int left, int top) {
		renderSelectedSpecial(gfx, left, top);
		renderEquippedSpecials(gfx, left, top);
	}

	/**
	 * SpecialDatabase.get("") serves as the placeholder entry. It stays in place when there are no
	 * specials or the key is empty, which leads to the "--" row. A known id with no database entry
	 * shows its formatted id as the name.
	 */
	private void renderSelectedSpecial(GuiGraphics gfx, int left, int top) {
		int panelLeft = left + 8;
		int panelTop = top + 34;
		int panelRight = left + 248;
		int panelBottom = top + 97;
		int centerX = left + f_97726_ / 2;

		gfx.m_280509_(panelLeft, panelTop, panelRight, panelBottom, PANEL_BG);
		gfx.m_280509_(panelLeft, panelTop, panelRight, panelTop + 1, PANEL_BORDER);

		CompoundTag specialsTag = digimon.getSpecials();
		int count = specialsTag.m_128440_();
		SpecialDatabase.SpecialEntry selected = SpecialDatabase.get("");
		String selectedName = "---";

		if (count > 0) {
			// Rendering also clamps and stores the index, keeping it valid for the arrow and equip
			// handlers.
			specialIndex = Mth.m_14045_(specialIndex, 0, count - 1);
			String specialId = specialsTag.m_128461_("special" + specialIndex);
			if (!specialId.isEmpty()) {
				selected = SpecialDatabase.get(specialId);
				selectedName = selected.isEmpty() ? formatFallbackName(specialId) : selected.name();
			}
		}

		String chooseLabel = TComponent.translatable("choosespecial.txt").getString();
		centeredString(gfx, chooseLabel, centerX, top + 37, TEXT_MUTED);
		selectedName = trimToWidth(selectedName, 180);
		centeredString(gfx, selectedName, centerX, top + 49, PANEL_BORDER);

		if (selected.isEmpty()) {
			drawString(gfx, "EG: --", left + 18, top + 63, TEXT_MUTED);
			drawString(gfx, "Power: --", left + 82, top + 63, TEXT_MUTED);
			drawString(gfx, "Element: --", left + 157, top + 63, TEXT_MUTED);
			drawString(gfx, "Status: None", left + 18, top + 75, TEXT_MUTED);
			return;
		}

		// Power is shown only for damaging specials. It is the entry's getV scaled by the
		// digimon's special attack stat.
		String power = selected.dealsDamage()
				? String.valueOf(selected.getV(digimon.stats.getSpecialAttack()))
				: "--";
		String element = getElementDisplayName(selected);
		String statuses = formatStatusEffects(selected.statusEffects());

		drawString(gfx, "EG: " + selected.egCost(), left + 18, top + 63, TEXT_NORMAL);
		drawString(gfx, "Power: " + power, left + 82, top + 63, TEXT_NORMAL);
		// 83 px keeps the element text inside the panel's right edge, at left + 240 versus left +
		// 248.
		drawString(gfx, trimToWidth("Element: " + element, 83), left + 157, top + 63, TEXT_NORMAL);
		int statusColor = selected.statusEffects().isEmpty() ? TEXT_MUTED : TEXT_STATUS;
		drawString(gfx, trimToWidth("Status: " + statuses, 220), left + 18, top + 75, statusColor);
		if (selected.description() != null && !selected.description().isBlank()) {
			drawString(gfx, trimToWidth(selected.description(), 220), left + 18, top + 86, TEXT_DESCRIPTION);
		}
	}

	/**
	 * Three lines, 10 px apart, inside the 30 px tall panel that spans top + 98 to top + 128.
	 */
	private void renderEquippedSpecials(GuiGraphics gfx, int left, int top) {
		int panelLeft = left + 8;
		int panelTop = top + 98;
		int panelRight = left + 248;
		int panelBottom = top + 128;

		gfx.m_280509_(panelLeft, panelTop, panelRight, panelBottom, PANEL_BG);
		gfx.m_280509_(panelLeft, panelTop, panelRight, panelTop + 1, PANEL_BORDER);
		renderEquippedSpecialLine(gfx, TComponent.translatable("signature.txt").getString(), digimon.setup.getSignature(), left + 14, top + 100);
		renderEquippedSpecialLine(gfx, TComponent.translatable("special1.txt").getString(), digimon.setup.getSpecial1(), left + 14, top + 110);
		renderEquippedSpecialLine(gfx, TComponent.translatable("special2.txt").getString(), digimon.setup.getSpecial2(), left + 14, top + 120);
	}

	/**
	 * Unset ids show "---". Ids not found in the database show their formatted id. Known specials
	 * show the name, bracketed statuses and right-aligned cost and power.
	 */
	private void renderEquippedSpecialLine(GuiGraphics gfx, String prefix, String specialId, int x, int y) {
		if (specialId == null || specialId.isEmpty()) {
			drawString(gfx, prefix + ": ---", x, y, TEXT_MUTED);
			return;
		}

		SpecialDatabase.SpecialEntry special = SpecialDatabase.get(specialId);
		if (special.isEmpty()) {
			drawString(gfx, trimToWidth(prefix + ": " + formatFallbackName(specialId), 150), x, y, TEXT_NORMAL);
			return;
		}

		String statusSuffix = special.statusEffects().isEmpty()
				? ""
				: " [" + formatStatusEffects(special.statusEffects()) + "]";
		String leftText = prefix + ": " + special.name() + statusSuffix;
		String power = special.dealsDamage()
				? String.valueOf(special.getV(digimon.stats.getSpecialAttack()))
				: "--";
		String statText = "EG " + special.egCost() + "  P " + power;
		drawString(gfx, trimToWidth(leftText, 158), x, y, TEXT_NORMAL);
		// The right alignment subtracts the measured text width, so the text ends 14 px inside the
		// panel's right edge.
		drawString(gfx, statText, f_97735_ + f_97726_ - 14 - f_96547_.m_92895_(statText), y, TEXT_MUTED);
	}

	/**
	 * Blank or null entries are skipped. For example, ["burn", " ", "dot"] with no translations
	 * gives "Burn, DOT". A list made only of blank entries also yields "None".
	 */
	private String formatStatusEffects(List<String> effects) {
		if (effects == null || effects.isEmpty()) {
			return "None";
		}
		StringJoiner joiner = new StringJoiner(", ");
		for (String effect : effects) {
			if (effect != null && !effect.isBlank()) {
				joiner.add(getStatusDisplayName(effect));
			}
		}
		String result = joiner.toString();
		return result.isEmpty() ? "None" : result;
	}

	/**
	 * "Poison_Mist" becomes the key "effect.digimobs.poison_mist". Without a translation it falls
	 * back to "Poison Mist". "dot" is special-cased to stay all capitals.
	 */
	private String getStatusDisplayName(String id) {
		String normalized = id.toLowerCase(Locale.ROOT).trim();
		String translationKey = "effect.digimobs." + normalized;
		if (I18n.m_118936_(translationKey)) {
			return I18n.m_118938_(translationKey);
		}
		if ("dot".equals(normalized)) {
			return "DOT";
		}
		return formatFallbackName(normalized);
	}

	private String getElementDisplayName(SpecialDatabase.SpecialEntry special) {
		// The element's enum name, lowercased, plus ".stat" forms the translation key.
		String id = special.element().name().toLowerCase(Locale.ROOT);
		String translationKey = id + ".stat";
		if (I18n.m_118936_(translationKey)) {
			return I18n.m_118938_(translationKey);
		}
		return formatFallbackName(id);
	}

	/**
	 * Separators become spaces and each word is title-cased, so "ice-BLAST_wave" becomes "Ice
	 * Blast Wave". Repeated separators keep repeated spaces: "a__b" becomes "A  B".
	 */
	private String formatFallbackName(String id) {
		if (id == null || id.isBlank()) {
			return "";
		}
		String value = id.replace('_', ' ').replace('-', ' ').trim();
		StringBuilder result = new StringBuilder(value.length());
		boolean capitalize = true;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c)) {
				result.append(c);
				capitalize = true;
			} else {
				result.append(capitalize ? Character.toUpperCase(c) : Character.toLowerCase(c));
				capitalize = false;
			}
		}
		return result.toString();
	}

	private String trimToWidth(String text, int width) {
		if (text == null || text.isEmpty()) {
			return "";
		}
		if (f_96547_.m_92895_(text) <= width) {
			return text;
		}
		String suffix = "...";
		// The room left after reserving the ellipsis width has a floor of 1 px, so a very narrow
		// width still yields an ellipsis rather than a negative cut.
		int available = Math.max(1, width - f_96547_.m_92895_(suffix));
		return f_96547_.m_92834_(text, available) + suffix;
	}

	private void centeredString(GuiGraphics gfx, String text, int centerX, int y, int color) {
		// Integer halving can put odd-width text 1 px to the left of true center.
		gfx.m_280056_(f_96547_, text, centerX - f_96547_.m_92895_(text) / 2, y, color, false);
	}

	private void drawString(GuiGraphics gfx, String text, int x, int y, int color) {
		gfx.m_280056_(f_96547_, text, x, y, color, false);
	}

	/**
	 * Each navigation method passes this screen's f_97732_ and the player's inventory, so the
	 * sibling screen works over the same container.
	 */
	private void openMainMenu() {
		if (f_96541_ != null && digimon != null) {
			f_96541_.m_91152_(new DigimonMenuScreen<>(f_97732_, player.m_150109_(), Component.m_237113_("")));
		}
	}

	private void openStats() {
		if (f_96541_ != null && digimon != null) {
			f_96541_.m_91152_(new DigimonStatsScreen<>(f_97732_, player.m_150109_(), f_96539_));
		}
	}

	private void openBattleStatsScreen() {
		if (f_96541_ != null && digimon != null) {
			f_96541_.m_91152_(new DigimonBattleStatsScreen<>(f_97732_, player.m_150109_(), Component.m_237113_("")));
		}
	}

	private void openEvolutionsScreen() {
		if (f_96541_ != null && digimon != null) {
			f_96541_.m_91152_(new DigimonEvolutionScreen<>(f_97732_, player.m_150109_(), Component.m_237113_("")));
		}
	}

	private void openTypeChart() {
		if (f_96541_ != null && digimon != null) {
			f_96541_.m_91152_(new DigimonTypeChartScreen<>(f_97732_, player.m_150109_(), f_96539_));
		}
	}

	private void closeMenu() {
		// Does nothing when either the client or its f_91074_ is absent.
		if (f_96541_ != null && f_96541_.f_91074_ != null) {
			f_96541_.f_91074_.m_6915_();
		}
	}
}
