package mod.cyan.digimobs.client.gui.overlay;

import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.network.PacketDigimonSelection;
import mod.cyan.digimobs.network.PacketMatchDigimon;
import mod.cyan.digimobs.network.PacketTameDigimon;
import mod.cyan.digimobs.network.PacketTradeDigimon;

import net.minecraft.world.item.ItemStack;

/**
 * The radial menu for any other Digimon: orders for the selected partner against it, its info, and
 * recruiting it (wild) or a match or trade with it (another player's).
 */
public class RadialMenuEnemy extends RadialScreen {
	public RadialMenuEnemy(int entityId, ItemStack digivice) {
		super(entityId, digivice);
	}

	@Override
	protected void addOptions() {
		// Orders for the selected partner, sent with this Digimon's id as the target.
		command("Attack", () -> PacketDigimonSelection.sendPacket(entityId, 23));
		command("Signature", () -> PacketDigimonSelection.sendPacket(entityId, 24));
		command("Special 1", () -> PacketDigimonSelection.sendPacket(entityId, 25));
		command("Special 2", () -> PacketDigimonSelection.sendPacket(entityId, 26));
		option("Info", () -> PacketDigimonInventory.sendPacket(0, entityId));
		// Only an untamed Digimon that allows it can be recruited.
		if (!digimon.m_21824_() && digimon.setup.canBeRecruited()) command("Recruit", () -> PacketTameDigimon.sendPacket(entityId));
		// Match and Trade need a tamed target and a partner selected on the Digivice. partnerId()
		// is read again on click.
		if (digimon.m_21824_() && partnerId() != 0) {
			command("Match", () -> PacketMatchDigimon.sendPacket(partnerId(), entityId));
			command("Trade", () -> PacketTradeDigimon.sendPacket(partnerId(), entityId));
		}
	}
}
