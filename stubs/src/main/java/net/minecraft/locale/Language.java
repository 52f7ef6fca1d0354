// Stand-in for Minecraft's Language: key -> text table that translatable components resolve through.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, String> texts = new HashMap<>();

	public static Language m_128107_() {
		return INSTANCE;
	}

	// Host entry: adds every key of a lang JSON file (e.g. assets/digimobs/lang/en_us.json).
	public void load(Reader json) {
		JsonParser.parseReader(json).getAsJsonObject().entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
	}

	// A key with no text shows as written.
	public String m_6834_(String key) {
		return texts.getOrDefault(key, key);
	}
}
