// Stand-in for Minecraft's FriendlyByteBuf: holds only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import io.netty.buffer.SwappedByteBuf;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

// Delegates every ByteBuf call to the source (shared indices): the swapped view of a little-endian view reads big-endian again.
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
	public FriendlyByteBuf(ByteBuf source) {
		super(source.order(ByteOrder.LITTLE_ENDIAN));
	}

	public FriendlyByteBuf m_130072_(String s, int maxLength) {
		// maxLength is ignored and the length is a plain int, whereas Minecraft writes a VarInt
		// length and throws on strings longer than maxLength.
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeInt(b.length);
		writeBytes(b);
		return this;
	}

	public String m_130136_(int maxLength) {
		byte[] b = new byte[readInt()];
		readBytes(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public FriendlyByteBuf m_130068_(Enum<?> value) {
		writeInt(value.ordinal());
		return this;
	}

	public <T extends Enum<T>> T m_130066_(Class<T> type) {
		return type.getEnumConstants()[readInt()];
	}

	public FriendlyByteBuf m_130064_(BlockPos pos) {
		// The position goes out as three ints, where Minecraft packs it into a single long.
		writeInt(pos.m_123341_());
		writeInt(pos.m_123342_());
		writeInt(pos.m_123343_());
		return this;
	}

	public BlockPos m_130135_() {
		return new BlockPos(readInt(), readInt(), readInt());
	}

	// A null tag is written as type 0.
	public FriendlyByteBuf m_130079_(CompoundTag tag) {
		if (tag == null) return (FriendlyByteBuf) writeByte(0);
		writeByte(10);
		try {
			tag.write(new ByteBufOutputStream(this));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public CompoundTag m_130260_() {
		try {
			byte id = readByte();
			return id == 0 ? null : (CompoundTag) Tag.read(id, new ByteBufInputStream(this));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
