// Stand-in for Minecraft's MutableComponent: holds only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final boolean translatable;
	public final List<ChatFormatting> formats = new ArrayList<>();

	MutableComponent(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	public MutableComponent m_130940_(ChatFormatting format) {
		formats.add(format);
		return this;
	}

	public String getString() {
		return translatable ? Language.m_128107_().m_6834_(text) : text;
	}

	public String toString() {
		return getString();
	}
}
