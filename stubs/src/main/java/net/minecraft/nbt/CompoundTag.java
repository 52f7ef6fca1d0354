// Stand-in for Minecraft's CompoundTag: holds only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public byte id() {
		return 10;
	}

	public Tag m_128365_(String key, Tag value) {
		return tags.put(key, value);
	}

	public void m_128344_(String key, byte v) {
		tags.put(key, new NumTag((byte) 1, v));
	}

	public void m_128376_(String key, short v) {
		tags.put(key, new NumTag((byte) 2, v));
	}

	public void m_128405_(String key, int v) {
		tags.put(key, new NumTag((byte) 3, v));
	}

	public void m_128356_(String key, long v) {
		tags.put(key, new NumTag((byte) 4, v));
	}

	public void m_128350_(String key, float v) {
		tags.put(key, new NumTag((byte) 5, v));
	}

	public void m_128347_(String key, double v) {
		tags.put(key, new NumTag((byte) 6, v));
	}

	public void m_128379_(String key, boolean v) {
		m_128344_(key, (byte) (v ? 1 : 0));
	}

	public void m_128359_(String key, String v) {
		tags.put(key, StringTag.m_129297_(v));
	}

	public void m_128362_(String key, UUID v) {
		// The UUID is kept as one value under type 11, where Minecraft stores an int array of four
		// ints.
		tags.put(key, new NumTag((byte) 11, v));
	}

	private double num(String key) {
		return tags.get(key) instanceof NumTag n ? n.num() : 0;
	}

	public byte m_128445_(String key) {
		return (byte) num(key);
	}

	public short m_128448_(String key) {
		return (short) num(key);
	}

	public int m_128451_(String key) {
		return tags.get(key) instanceof NumTag n && n.v() instanceof Number v ? v.intValue() : 0;
	}

	public long m_128454_(String key) {
		return tags.get(key) instanceof NumTag n && n.v() instanceof Number v ? v.longValue() : 0;
	}

	public float m_128457_(String key) {
		return (float) num(key);
	}

	public double m_128459_(String key) {
		return num(key);
	}

	public boolean m_128471_(String key) {
		// The whole number is tested, so an int of 256 reads true here; Minecraft narrows to a
		// byte first and gets false.
		return num(key) != 0;
	}

	public String m_128461_(String key) {
		return tags.get(key) instanceof StringTag s ? s.value() : "";
	}

	public boolean m_128403_(String key) {
		return tags.get(key) instanceof NumTag n && n.id() == 11;
	}

	public UUID m_128342_(String key) {
		return (UUID) ((NumTag) tags.get(key)).v();
	}

	public CompoundTag m_128469_(String key) {
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag m_128437_(String key, int type) {
		return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.type() == type) ? l : new ListTag();
	}

	public boolean m_128441_(String key) {
		return tags.containsKey(key);
	}

	// Type 99 accepts any number.
	public boolean m_128425_(String key, int type) {
		Tag t = tags.get(key);
		return t != null && (t.id() == type || type == 99 && t.id() <= 6);
	}

	public void m_128473_(String key) {
		tags.remove(key);
	}

	public Set<String> m_128431_() {
		return tags.keySet();
	}

	public int m_128440_() {
		return tags.size();
	}

	public boolean m_128456_() {
		return tags.isEmpty();
	}

	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
		return copy;
	}

	public void write(DataOutput out) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			out.writeByte(e.getValue().id());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(0);
	}

	public boolean equals(Object o) {
		return o instanceof CompoundTag c && tags.equals(c.tags);
	}

	public int hashCode() {
		return tags.hashCode();
	}

	public String toString() {
		// This prints the map form in insertion order, {key=value}, rather than Minecraft's SNBT
		// form, {key:value}.
		return tags.toString();
	}
}
