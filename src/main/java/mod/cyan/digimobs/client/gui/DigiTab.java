package mod.cyan.digimobs.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A tab beside the Digimon menu screens; pressing it opens that tab's screen.
 */
public class DigiTab extends Button {
	public DigiTab(int x, int y, int width, int height, Component text, OnPress onPress) {
		// Adds nothing to Button's behaviour; the onPress given opens the tab's screen.
		super(x, y, width, height, text, onPress);
	}
}
