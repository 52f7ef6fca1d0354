// Stand-in for GeckoLib's MolangParser: holds only what the mod calls.
package software.bernie.geckolib.core.molang;

import java.util.Map;

import com.google.gson.JsonElement;

public class MolangParser {
    // Checks the shape of an animation file: {"animations": {name: {...}}}; throws on anything else.
    public static void parseJson(JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("animations") || !json.getAsJsonObject().get("animations").isJsonObject())
            throw new IllegalArgumentException("no \"animations\" object");
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().getAsJsonObject("animations").entrySet())
            if (!e.getValue().isJsonObject()) throw new IllegalArgumentException("animation " + e.getKey() + " is not an object");
    }
}
