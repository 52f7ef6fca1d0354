package mod.cyan.digimobs.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A ring of command buttons around the Digimon's name, opened with the Digivice's radial key.
 */
public abstract class RadialScreen extends Screen {
	protected final int entityId;
	protected final ItemStack digivice;
	protected DigimonEntity digimon;
	/**
	 * Parallel lists: label i goes with action i, so entries are always added to both together.
	 */
	private final List<String> labels = new ArrayList<>();
	private final List<Runnable> actions = new ArrayList<>();

	protected RadialScreen(int entityId, ItemStack digivice) {
		super(Component.m_237113_("Digivice"));
		this.entityId = entityId;
		this.digivice = digivice;
	}

	/** Adds the menu's commands with command() and option(). */
	protected abstract void addOptions();

	/** A command sent to the server; the menu closes after it. */
	protected void command(String label, Runnable send) {
		option(label, () -> {
			send.run();
			// Clearing the screen closes the ring once the command is sent.
			f_96541_.m_91152_(null);
		});
	}

	/** An option that opens another screen itself. */
	protected void option(String label, Runnable action) {
		labels.add(label);
		actions.add(action);
	}

	/** The Digimon this Digivice has selected, or 0. */
	protected int partnerId() {
		// With no tag this gives 0; a tag without "digiid" also reads as 0, so 0 means nothing
		// selected.
		return digivice.m_41783_() != null ? digivice.m_41783_().m_128451_("digiid") : 0;
	}

	@Override
	protected void m_7856_() {
		digimon = (DigimonEntity) f_96541_.f_91073_.m_6815_(entityId);
		// Cleared before addOptions so a rebuild, such as on resize, doesn't duplicate buttons.
		labels.clear();
		actions.clear();
		addOptions();
		int n = labels.size();
		for (int i = 0; i < n; i++) {
			// Starting at -π/2 puts the first button at the top, going clockwise since screen y
			// grows downward. With four options: top, right, bottom, left.
			double angle = 2 * Math.PI * i / n - Math.PI / 2;
			// Taking off 30 and 10 centres each 60 x 20 button on its point, 80 pixels out.
			int x = f_96543_ / 2 + (int) (80 * Math.cos(angle)) - 30;
			int y = f_96544_ / 2 + (int) (80 * Math.sin(angle)) - 10;
			Runnable action = actions.get(i);
			m_142416_(new DigiButton(x, y, 60, 20, Component.m_237113_(labels.get(i)), b -> action.run()));
		}
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		String name = digimon.setup.getTrueName();
		// Subtracting half the measured width centres the name.
		g.m_280056_(f_96547_, name, f_96543_ / 2 - f_96547_.m_92895_(name) / 2, f_96544_ / 2 - 4, 0xFFFFFF, false);
		super.m_88315_(g, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
