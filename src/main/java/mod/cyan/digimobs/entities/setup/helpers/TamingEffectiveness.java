package mod.cyan.digimobs.entities.setup.helpers;

/**
 * Taming progress a favourite food gives a wild Digimon. Each constant is named by its item's
 * registry path in upper case.
 */
public class TamingEffectiveness {
    public enum TamingTypes {
        /**
         * The names match FoodWeightValues.FoodTypes one for one. GOLDENACORN gives the most, 25
         * per item.
         */
        ACORN(5),
        BIGBERRY(8),
        BLUEAPPLE(8),
        CALMBERRY(10),
        CHAINMELON(12),
        DIGIANCHOVY(10),
        DIGIBLACKTROUT(12),
        DIGITROUT(12),
        GOLDENACORN(25),
        HAWKRADISH(10),
        MEATSMALL(10),
        MUSCLEYAM(10),
        ORANGEBANANA(8),
        PRICKLYPEAR(8),
        REDBERRY(6),
        SUPERCARROT(10),
        SUPERVEGGY(10),
        SWEETNUT(15);

        private final int value;

        TamingTypes(int value) {
            this.value = value;
        }

        /**
         * Tame progress per item fed.
         */
        public int getTamingValue() {
            return value;
        }
    }
}
