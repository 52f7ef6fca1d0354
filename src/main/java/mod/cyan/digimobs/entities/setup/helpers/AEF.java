package mod.cyan.digimobs.entities.setup.helpers;

import java.util.Locale;

/**
 * Attribute, element and field of a Digimon. The field guide's "attribute", "element" and "field"
 * strings name these constants in upper case.
 */
public class AEF {
    public enum AefTypes {
        // Attributes
        VACCINE, DATA, VIRUS, FREE, VARIABLE, UNKNOWN,
        // Elements
        FIRE, WATER, WIND, THUNDER, ICE, EARTH, WOOD, STEEL, LIGHT, DARKNESS,
        // Fields
        DRAGONS_ROAR, NATURE_SPIRITS, WIND_GUARDIANS, JUNGLE_TROOPERS, DEEP_SAVERS, METAL_EMPIRE, VIRUS_BUSTERS, NIGHTMARE_SOLDIERS;

        /**
         * The lower-case name, as the sprite files and lang keys spell it.
         */
        @Override
        public String toString() {
            // Only toString is lower case. valueOf still needs the upper-case name, so a string
            // read back from toString must be upper-cased first.
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
