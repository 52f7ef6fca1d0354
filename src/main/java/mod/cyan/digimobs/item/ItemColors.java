package mod.cyan.digimobs.item;

/**
 * Device colours (V-Pet, Digivices), stored in the stack's "color" tag as getColor().
 */
public class ItemColors {
    /**
     * NORMAL (0) is the colour of a new device; the others are the Digimon colour names a
     * butterfly can pass on, and POKEBALL.
     */
    public enum ColorTypes {
        NORMAL, RED, BLUE, GREEN, YELLOW, PINK, MAGENTA, LIME, GRAY, SILVER, BROWN, CYAN, LIGHTBLUE, BLACK, RUBY, SAPPHIRE,
        EMERALD, AMETHYST, TOPAZ, PERIDOT, PERIWINKLE, RASPBERRY, OLIVE, CYBERGRAPE, BLOODORANGE, CHERRY, MARMALADE, APRICOT,
        ELECTRICBLUE, LAVENDER, PURPLE, RAINBOW, ANOMALY, POKEBALL;

        /**
         * The saved tag value is the ordinal, e.g. BLUE is 2. Reordering or inserting constants
         * changes every stored colour, so new ones go at the end.
         */
        public int getColor() {
            return ordinal();
        }
    }
}
