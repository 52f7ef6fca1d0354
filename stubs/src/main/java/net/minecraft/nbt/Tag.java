// Stand-in for Minecraft's Tag: holds only what the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.UUID;

public interface Tag {
	// Type ids as the mod reads them: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 UUID.
	byte id();

	Tag m_6426_();

	void write(DataOutput out) throws IOException;

	static Tag read(byte id, DataInput in) throws IOException {
		switch (id) {
			case 1: return new NumTag(id, in.readByte());
			case 2: return new NumTag(id, in.readShort());
			case 3: return new NumTag(id, in.readInt());
			case 4: return new NumTag(id, in.readLong());
			case 5: return new NumTag(id, in.readFloat());
			case 6: return new NumTag(id, in.readDouble());
			case 8: return StringTag.m_129297_(in.readUTF());
			case 9: {
				ListTag l = new ListTag();
				byte t = in.readByte();
				for (int n = in.readInt(); n > 0; n--) l.add(read(t, in));
				return l;
			}
			case 10: {
				CompoundTag c = new CompoundTag();
				for (byte t; (t = in.readByte()) != 0; ) {
					String k = in.readUTF();
					c.m_128365_(k, read(t, in));
				}
				return c;
			}
			// Reads two longs with no length, unlike Minecraft's int-array tag.
			case 11: return new NumTag(id, new UUID(in.readLong(), in.readLong()));
			default: throw new IOException("Unknown tag type " + id);
		}
	}
}
