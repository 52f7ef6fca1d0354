// Stand-in for Minecraft's GsonHelper: holds only what the mod calls.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
	/**
	 * Wrong-typed values get Gson's conversion or exception here, not Minecraft's
	 * JsonSyntaxException.
	 */
	public static String m_13906_(JsonObject json, String key) {
		if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
		return json.get(key).getAsString();
	}

	public static String m_13851_(JsonObject json, String key, String def) {
		return json.has(key) ? json.get(key).getAsString() : def;
	}

	public static int m_13824_(JsonObject json, String key, int def) {
		return json.has(key) ? json.get(key).getAsInt() : def;
	}

	public static boolean m_13855_(JsonObject json, String key, boolean def) {
		return json.has(key) ? json.get(key).getAsBoolean() : def;
	}

	public static JsonObject m_13841_(JsonObject json, String key, JsonObject def) {
		return json.has(key) ? json.getAsJsonObject(key) : def;
	}
}
