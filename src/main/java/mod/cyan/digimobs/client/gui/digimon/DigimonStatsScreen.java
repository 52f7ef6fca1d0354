/*
 * Lists the Digimon's species, nickname, personality, growth, care and looks as text rows on the
 * shared tab frame. When the viewer is not the owner, it also shows how far along the taming is.
 */
package mod.cyan.digimobs.client.gui.digimon;

import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Digimon's general stats: identity, growth, care and looks; a wild one also shows how far it is
 * tamed.
 */
public class DigimonStatsScreen<T extends DigimonContainer> extends DigimonTabScreen<T> {
	public DigimonStatsScreen(T menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void draw(GuiGraphics g, int left, int top) {
		// Each entry becomes one row, so adding or removing a line here moves every row below it
		// and the tame row.
		String[] lines = {
				TComponent.translatable("species.txt").getString() + " " + TComponent.translatable(digimon.setup.getName()).getString(),
				"Nickname: " + digimon.setup.getNickname(),
				"Personality: " + digimon.setup.getPersonality(),
				"Level: " + digimon.stats.getLevel() + "  EXP: " + digimon.stats.getExp() + "/" + digimon.stats.getNeededExp(),
				"Rank: " + digimon.stats.getRank() + "  Age: " + digimon.stats.getDigimonAge(),
				"Weight: " + digimon.stats.getWeight() + "/" + digimon.stats.getMaxWeight(),
				"Bond: " + digimon.stats.getBond(),
				"Favorite food: " + digimon.setup.getFavoriteFoodString(),
				"Passive: " + digimon.setup.getPassive(),
				"Size: " + digimon.setup.getScale() + "  Color: " + digimon.setup.getColor()
		};
		// Rows are 11 apart from top+30, so the tenth row lands at top+129.
		for (int i = 0; i < lines.length; i++) text(g, lines[i], left + 8, top + 30 + i * 11);
		// Goes right after the last row: with 10 lines it sits at top+140.
		if (!owner) text(g, "Tame: " + digimon.stats.getTameAmount() + "/" + digimon.stats.getMaxTameAmount(), left + 8, top + 30 + lines.length * 11);
	}
}
