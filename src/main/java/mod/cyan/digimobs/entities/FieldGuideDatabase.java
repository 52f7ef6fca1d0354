package mod.cyan.digimobs.entities;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The field guide: one JSON entry per species id (lower case), filled by util.ReloadListener on
 * the server and by PacketSyncJsonData on the client.
 */
public class FieldGuideDatabase {
    private static final Map<String, JsonObject> DATA = new HashMap<>();

    /**
     * The live map, so the client sync can clear and refill it.
     */
    public static Map<String, JsonObject> getData() {
        return DATA;
    }

    @Nullable
    public static JsonObject getData(String id) {
        // Lookup is by lower-cased id, so stored keys must be lower case to be found. A null or
        // unknown id gives null.
        return id == null ? null : DATA.get(id.toLowerCase(Locale.ROOT));
    }

    /**
     * Applies what the entity takes from its entry beyond what callers read directly: the
     * signature special.
     */
    public void applyJsonData(@Nullable JsonObject data, DigimonEntity digi) {
        if (data == null) return;
        // A missing "signature" clears the signature to "" and does not keep the old one.
        digi.setup.setSignature(data.has("signature") ? data.get("signature").getAsString() : "");
    }

    public String applyAttributeData(JsonObject data, DigimonEntity digi) {
        return constant(data, "attribute", "FREE");
    }

    public String applyElementData(JsonObject data, DigimonEntity digi) {
        return constant(data, "element", "FREE");
    }

    public String applyFieldData(JsonObject data, DigimonEntity digi) {
        return constant(data, "field", "FREE");
    }

    public String applyFormData(JsonObject data, DigimonEntity digi) {
        return constant(data, "form", "UNKNOWN");
    }

    /**
     * The JSON name as an enum constant name: "Dragon's Roar" or "dragons_roar" give DRAGONS_ROAR.
     */
    private static String constant(JsonObject data, String key, String fallback) {
        if (!data.has(key)) return fallback;
        // Trimmed, upper-cased, apostrophes dropped, spaces and hyphens turned into underscores:
        // "Nature Spirits" gives NATURE_SPIRITS. A missing key gives the fallback.
        return data.get(key).getAsString().trim().toUpperCase(Locale.ROOT).replace("'", "").replace(' ', '_').replace('-', '_');
    }
}
