/*
 * Maps each species constant to its field guide entry, which FieldGuideDatabase looks up by the
 * constant's name, and reads the form and the model scales from that JSON, falling back to fixed
 * values when data is missing.
 */
package mod.cyan.digimobs.entities.setup;

import com.google.gson.JsonObject;

import java.util.Locale;

import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.entities.setup.helpers.Form;

public class FieldGuide {
    /**
     * The species the mod ships field guide data for. Form and scales are read from that data.
     */
    public enum DigimonTypes {
        BOTAMON, KOROMON, AGUMON, GREYMON, METALGREYMON, WARGREYMON,
        PUNIMON, TSUNOMON, GABUMON, GARURUMON, WEREGARURUMON, METALGARURUMON,
        OMNIMON, BURPMON, HACKMON;

        public Form.FormTypes getForm() {
            JsonObject data = FieldGuideDatabase.getData(this.name());
            // A missing entry or a missing "form" key gives UNKNOWN. A "form" string that names no
            // FormTypes constant after upper-casing makes valueOf throw.
            return data != null && data.has("form") ? Form.FormTypes.valueOf(data.get("form").getAsString().toUpperCase(Locale.ROOT)) : Form.FormTypes.UNKNOWN;
        }

        public float getScale() {
            return scale("hd");
        }

        public float getSDScale() {
            return scale("sd");
        }

        public String m_7912_() {
            // For example, WARGREYMON gives "wargreymon".
            return this.name().toLowerCase(Locale.ROOT);
        }

        private float scale(String model) {
            JsonObject data = FieldGuideDatabase.getData(this.name());
            // A missing entry, "scale" object or model key all fall back to 1.0.
            if (data == null || !data.has("scale")) return 1.0F;
            JsonObject scale = data.getAsJsonObject("scale");
            return scale.has(model) ? scale.get(model).getAsFloat() : 1.0F;
        }
    }
}
