/*
 * A Button subclass that hands position, size, label and press handler straight to Button, adding
 * nothing.
 */
package mod.cyan.digimobs.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The mod's button.
 */
public class DigiButton extends Button {
	public DigiButton(int x, int y, int width, int height, Component text, OnPress onPress) {
		super(x, y, width, height, text, onPress);
	}
}
