// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: holds only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
	/**
	 * Keeps the block entity itself; Minecraft's packet stores only its position, type and tag.
	 */
	public final BlockEntity blockEntity;
	public final CompoundTag tag;

	private ClientboundBlockEntityDataPacket(BlockEntity blockEntity) {
		this.blockEntity = blockEntity;
		this.tag = blockEntity.m_5995_();
	}

	public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
		return new ClientboundBlockEntityDataPacket(blockEntity);
	}
}
