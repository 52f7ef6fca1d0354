// Stand-in for Minecraft's NonNullList: holds only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A fixed-size list filled with a default value.
public class NonNullList<E> extends java.util.AbstractList<E> {
	private final List<E> list;

	private NonNullList(List<E> list) {
		this.list = list;
	}

	public static <E> NonNullList<E> m_122780_(int size, E fill) {
		return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
	}

	public E get(int i) {
		return list.get(i);
	}

	public E set(int i, E e) {
		return list.set(i, e);
	}

	public int size() {
		return list.size();
	}
}
