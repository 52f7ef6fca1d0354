package mod.cyan.digimobs.entities.setup.helpers;

/**
 * Tint colours (0..255 per channel) for mutated colours that have no skin of their own. The
 * renderers cycle RAINBOW through every constant but the last two, so those two stay last.
 */
public class Mutations {
    public enum MutationTypes {
        RED(255, 64, 64), ORANGE(255, 150, 40), YELLOW(255, 235, 60), LIME(150, 255, 60), GREEN(60, 200, 60),
        CYAN(60, 230, 230), LIGHTBLUE(120, 180, 255), BLUE(60, 90, 255), MAGENTA(230, 60, 230), PINK(255, 150, 200),
        /**
         * BLACK and RAINBOW must stay the last two. A new colour goes before BLACK to join the
         * RAINBOW cycle.
         */
        BLACK(60, 60, 60), RAINBOW(255, 255, 255);

        private final int red;
        private final int green;
        private final int blue;

        MutationTypes(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public int getRed() { return red; }
        public int getGreen() { return green; }
        public int getBlue() { return blue; }
    }
}
