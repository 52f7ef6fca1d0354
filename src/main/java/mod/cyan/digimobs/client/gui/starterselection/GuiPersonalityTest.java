package mod.cyan.digimobs.client.gui.starterselection;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.network.PacketPersonalityTest;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * The story's start: the player picks the personality that fits them best, and gets the Digi-egg that
 * goes with it (the "start" quest then completes).
 */
public class GuiPersonalityTest extends Screen {
	/** Personalities, in the order DigimonSetup.createPersonality numbers them, and their eggs. */
	private static final String[] PERSONALITIES = {"Balanced", "Headstrong", "Cautious", "Agile", "Intelligent", "Intuitive", "Deft"};
	/**
	 * Matched by index with PERSONALITIES: button i sends EGGS[i], so both arrays must keep the
	 * same length and order.
	 */
	private static final String[] EGGS = {"botaegg", "yolkegg", "puniegg", "pichiegg", "poyoegg", "curiegg", "treategg"};
	protected final Player player;

	public GuiPersonalityTest(Player player) {
		super(TComponent.translatable("digimobs.personalitytest.gui"));
		this.player = player;
	}

	@Override
	protected void m_7856_() {
		int x = f_96543_ / 2 - 50;
		int y = f_96544_ / 2 - 70;
		// Buttons are 22 pixels apart: seven run from centre - 70 down to centre + 82.
		for (int i = 0; i < PERSONALITIES.length; i++) {
			// A copy for the lambda, which cannot capture i. The click sends the egg's id and
			// closes the screen.
			String egg = EGGS[i];
			m_142416_(new DigiButton(x, y + i * 22, 100, 20, Component.m_237113_(PERSONALITIES[i]), b -> {
				PacketPersonalityTest.sendPacket(egg);
				f_96541_.m_91152_(null);
			}));
		}
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// The prompt's x offset is fixed rather than measured from the text.
		g.m_280056_(f_96547_, "Which describes you best?", f_96543_ / 2 - 75, f_96544_ / 2 - 90, 0xFFFFFF, false);
		super.m_88315_(g, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
