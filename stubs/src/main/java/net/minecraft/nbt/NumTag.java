// Stand-in for Minecraft's number tags (byte, short, int, long, float, double) and the UUID int-array tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.UUID;

record NumTag(byte id, Object v) implements Tag {
	public NumTag m_6426_() {
		return this;
	}

	double num() {
		return v instanceof Number n ? n.doubleValue() : 0;
	}

	public void write(DataOutput out) throws IOException {
		switch (id) {
			case 1 -> out.writeByte((Byte) v);
			case 2 -> out.writeShort((Short) v);
			case 3 -> out.writeInt((Integer) v);
			case 4 -> out.writeLong((Long) v);
			case 5 -> out.writeFloat((Float) v);
			case 6 -> out.writeDouble((Double) v);
			// Type 11 writes just two longs, whereas Minecraft's int-array tag writes a length of
			// 4 and then four ints.
			default -> {
				out.writeLong(((UUID) v).getMostSignificantBits());
				out.writeLong(((UUID) v).getLeastSignificantBits());
			}
		}
	}

	public String toString() {
		return v + (id == 1 ? "b" : id == 2 ? "s" : id == 4 ? "L" : id == 5 ? "f" : id == 6 ? "d" : "");
	}
}
