/*
 * Fills the radial ring for the player's own Digimon. Menu is an option that stays open; every
 * other entry is a command that sends its packet and closes the menu. Degenerate and Mode Change
 * are added only when the Digimon allows them, which changes the spacing of the ring.
 */
package mod.cyan.digimobs.client.gui.overlay;

import mod.cyan.digimobs.network.PacketDegeneration;
import mod.cyan.digimobs.network.PacketDigimonCommand;
import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.network.PacketDigimonSelection;
import mod.cyan.digimobs.network.PacketModeChange;

import net.minecraft.world.item.ItemStack;

/**
 * The radial menu for the player's own Digimon.
 */
public class RadialMenu extends RadialScreen {
	public RadialMenu(int entityId, ItemStack digivice) {
		super(entityId, digivice);
	}

	@Override
	protected void addOptions() {
		// Sends PacketDigimonInventory with 0, while the tab screens send 1.
		option("Menu", () -> PacketDigimonInventory.sendPacket(0, entityId));
		command("Select", () -> PacketDigimonSelection.sendPacket(entityId, 1));
		command("Sit", () -> PacketDigimonSelection.sendPacket(entityId, 4));
		command("PvP", () -> PacketDigimonSelection.sendPacket(entityId, 5));
		command("Store", () -> PacketDigimonSelection.sendPacket(entityId, 6));
		command("Come", () -> PacketDigimonCommand.sendPacket(entityId, 1));
		command("Stop", () -> PacketDigimonCommand.sendPacket(entityId, 0));
		// Each option added changes n in RadialScreen: with all nine, the buttons sit 40 degrees
		// apart, starting at the top.
		if (digimon.canDegenerate()) command("Degenerate", () -> PacketDegeneration.sendPacket(entityId));
		if (digimon.canModeChange()) command("Mode Change", () -> PacketModeChange.sendPacket(entityId));
	}
}
