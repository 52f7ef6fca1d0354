// Stand-in for Minecraft's ListTag: holds only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();

	public byte id() {
		return 9;
	}

	byte type() {
		return list.isEmpty() ? 0 : list.get(0).id();
	}

	public Tag get(int i) {
		return list.get(i);
	}

	public int size() {
		return list.size();
	}

	public Tag set(int i, Tag t) {
		return list.set(i, t);
	}

	public void add(int i, Tag t) {
		// There is no element-type check: Minecraft's list throws when the new tag's type differs
		// from the others, while this one takes any tag.
		list.add(i, t);
	}

	public Tag remove(int i) {
		return list.remove(i);
	}

	public CompoundTag m_128728_(int i) {
		return i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public String m_128778_(int i) {
		return i < list.size() && list.get(i) instanceof StringTag s ? s.value() : "";
	}

	public ListTag m_6426_() {
		ListTag copy = new ListTag();
		for (Tag t : list) copy.add(t.m_6426_());
		return copy;
	}

	public void write(DataOutput out) throws IOException {
		out.writeByte(type());
		out.writeInt(list.size());
		for (Tag t : list) t.write(out);
	}
}
