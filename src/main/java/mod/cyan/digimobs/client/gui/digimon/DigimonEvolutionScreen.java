package mod.cyan.digimobs.client.gui.digimon;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.Digivolutions;
import mod.cyan.digimobs.network.PacketEvolution;
import mod.cyan.digimobs.network.PacketSelectEvolution;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Digimon's evolution tree. Each next form in its tree is a button that digivolves it (the field
 * guide entry of that evolution may ask for a "level" and "age"); each unlockable form not yet in the
 * tree can be added while evolution slots are free; armor, spirit and jogress evolutions have their own
 * buttons.
 */
public class DigimonEvolutionScreen<T extends DigimonContainer> extends DigimonTabScreen<T> {
	public DigimonEvolutionScreen(T menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		int x = f_96543_ / 2 - f_97726_ / 2 + 8;
		int y = f_96544_ / 2 - f_97727_ / 2 + 62;
		// Buttons start 62 pixels below the panel top and are placed 22 pixels apart.
		for (String target : nextForms()) {
			JsonObject need = requirement(target);
			// A missing "level" or "age" is sent as 0.
			int level = need.has("level") ? need.get("level").getAsInt() : 0;
			int age = need.has("age") ? need.get("age").getAsInt() : 0;
			button(x, y, target, () -> PacketEvolution.sendPacket(digimon.m_19879_(), target, level, age, "digivolve"));
			y += 22;
		}
		// Unlock buttons appear only while an evolution slot is empty, and they follow the
		// next-form buttons.
		if (digimon.digivolutions.getEmptySlots() > 0) {
			for (String form : digimon.digivolutions.getUnlockedForms().m_128431_()) {
				// Only forms that web reports as hasNotUnlocked get a button.
				if (!digimon.web.hasNotUnlocked(form)) continue;
				button(x, y, "Unlock " + form, () -> {
					PacketSelectEvolution.sendPacket(digimon.m_19879_(), form);
					// Reopened so the buttons are built again.
					open(new DigimonEvolutionScreen<>(f_97732_, player.m_150109_(), f_96539_));
				});
				y += 22;
			}
		}
		// Armor, Spirit and Jogress form a second column 120 pixels to the right, level with the
		// first next-form button.
		int bx = x + 120;
		int by = f_96544_ / 2 - f_97727_ / 2 + 62;
		// These send an empty target and zero level and age; the last argument alone chooses the
		// kind of evolution.
		button(bx, by, "Armor", () -> PacketEvolution.sendPacket(digimon.m_19879_(), "", 0, 0, "armor"));
		button(bx, by + 22, "Spirit", () -> PacketEvolution.sendPacket(digimon.m_19879_(), "", 0, 0, "spirit"));
		if (digimon.canJogress()) button(bx, by + 44, "Jogress", () -> PacketEvolution.sendPacket(digimon.m_19879_(), "", 0, 0, "jogress"));
	}

	private void button(int x, int y, String text, Runnable action) {
		m_142416_(new DigiButton(x, y, 100, 20, Component.m_237113_(text), b -> action.run()));
	}

	/**
	 * The forms the tree holds after the current one: the single next form of a baby or in-training,
	 * else the branches 1-4 of its entry in the tier's compound.
	 */
	private List<String> nextForms() {
		Digivolutions dv = digimon.digivolutions;
		String name = digimon.getInternalDigimonName();
		List<String> forms = new ArrayList<>();
		// Any other form has no next forms listed here.
		switch (digimon.stats.getForm()) {
			case BABY -> forms.add(dv.getInTrainingForm());
			case INTRAINING -> forms.add(dv.getRookieForm());
			case ROOKIE -> branches(digimon.getEvolutions().m_128469_(name), "ChampionForm", forms);
			case CHAMPION -> branches(dv.getChampionForms().m_128469_(name), "UltimateForm", forms);
			case ULTIMATE -> branches(dv.getUltimateForms().m_128469_(name), "MegaForm", forms);
			default -> {
			}
		}
		// Empty names are dropped, so a blank branch gives no button.
		forms.removeIf(String::isEmpty);
		return forms;
	}

	private static void branches(CompoundTag entry, String branch, List<String> forms) {
		// A rookie, for example, reads ChampionForm1 to ChampionForm4 from its entry.
		for (int i = 1; i <= 4; i++) forms.add(entry.m_128461_(branch + i));
	}

	private JsonObject requirement(String target) {
		JsonObject data = FieldGuideDatabase.getData(digimon.getInternalDigimonName());
		// With no data, no "evolutions" object, or an entry that is not an object, this returns an
		// empty object, so level and age fall back to 0.
		JsonElement evo = data != null && data.has("evolutions") ? data.getAsJsonObject("evolutions").get(target) : null;
		return evo != null && evo.isJsonObject() ? evo.getAsJsonObject() : new JsonObject();
	}

	@Override
	protected void draw(GuiGraphics g, int left, int top) {
		text(g, digimon.setup.getTrueName() + " (" + digimon.stats.getForm() + ")", left + 8, top + 30);
		text(g, "Evolution slots: " + digimon.digivolutions.getEmptySlots(), left + 8, top + 42);
	}
}
