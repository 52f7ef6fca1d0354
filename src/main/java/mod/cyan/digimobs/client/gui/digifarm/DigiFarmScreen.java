/*
 * Builds the owner's board screen from the local player's Digimobs data. One button is added per
 * area that data holds, and a storage button goes last. Each button only sends a packet carrying
 * farmPos, so the server applies the choice or opens the storage menu.
 */
package mod.cyan.digimobs.client.gui.digifarm;

import mod.cyan.digimobs.block.digifarm.DigiFarmAreas;
import mod.cyan.digimobs.client.gui.DigiButton;
import mod.cyan.digimobs.network.NewDigimonNetwork;
import mod.cyan.digimobs.network.PacketDigiFarmOpenArea;
import mod.cyan.digimobs.network.PacketDigiFarmSetDisplayArea;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.util.TComponent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;

/**
 * The Digifarm board's screen, for its owner: a button for each area they have unlocked, which the
 * board then shows, and one to the V-Pet storage of the board's area.
 */
public class DigiFarmScreen extends Screen {
	private final BlockPos farmPos;

	public DigiFarmScreen(BlockPos farmPos) {
		super(TComponent.translatable("digimobs.digifarm.gui"));
		this.farmPos = farmPos;
	}

	/**
	 * Client-only; the board calls it through DistExecutor.
	 */
	public static void open(BlockPos farmPos) {
		Minecraft.m_91087_().m_91152_(new DigiFarmScreen(farmPos));
	}

	@Override
	protected void m_7856_() {
		// This is the client's copy of the player's data, so unlocks that haven't reached the
		// client yet get no button.
		DigimobsPlayerData data = PlayerDataHandler.getInstance().getPlayerData(f_96541_.f_91074_).getData(DigimobsPlayerData.class);
		// Buttons step 24 pixels down from 40 above the centre. With both areas unlocked, they sit
		// at h/2-40 and h/2-16, and storage sits at h/2+18.
		int y = f_96544_ / 2 - 40;
		for (DigiFarmAreas area : DigiFarmAreas.values()) {
			// A null area means it is not unlocked, so it gets no button and no y step.
			if (data.getDigiFarm().getArea(area) == null) continue;
			// The label key comes from the lower-cased enum name, for example
			// "digimobs.digifarm.cyberspace".
			m_142416_(new DigiButton(f_96543_ / 2 - 50, y, 100, 20, TComponent.translatable("digimobs.digifarm." + area.name().toLowerCase()),
					b -> NewDigimonNetwork.CHANNEL.sendToServer(new PacketDigiFarmSetDisplayArea(area, farmPos))));
			y += 24;
		}
		// The extra 10 pixels set the storage button apart from the area buttons.
		m_142416_(new DigiButton(f_96543_ / 2 - 50, y + 10, 100, 20, TComponent.translatable("digimobs.digifarm.storage"),
				b -> NewDigimonNetwork.CHANNEL.sendToServer(new PacketDigiFarmOpenArea(farmPos))));
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// The title goes 16 pixels above the first area button, in white with no shadow, before
		// super draws the buttons.
		g.m_280614_(f_96547_, f_96539_, f_96543_ / 2 - 50, f_96544_ / 2 - 56, 0xFFFFFF, false);
		super.m_88315_(g, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_7043_() {
		// Returning false keeps a single-player game running while the screen is open.
		return false;
	}
}
