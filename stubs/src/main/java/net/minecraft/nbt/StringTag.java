// Stand-in for Minecraft's StringTag: holds only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
	public static StringTag m_129297_(String value) {
		return new StringTag(value);
	}

	public byte id() {
		return 8;
	}

	public StringTag m_6426_() {
		return this;
	}

	public void write(DataOutput out) throws IOException {
		out.writeUTF(value);
	}

	public String toString() {
		// Inner quotes are not escaped, unlike Minecraft.
		return '"' + value + '"';
	}
}
