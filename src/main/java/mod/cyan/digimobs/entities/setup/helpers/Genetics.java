package mod.cyan.digimobs.entities.setup.helpers;

/**
 * Alleles of the genes a Digimon carries. Species, attribute, colour and size names map to their
 * allele pair; DigimonSetup falls back to "UU" (type), "WW" (colour) and "Ll" (size).
 */
public class Genetics {
    public enum GeneticTypes {
        // Species
        DRAGON("Dd"), BEAST("Bb"), AVIAN("Aa"), INSECT("Ii"), PLANT("Pp"), AQUAN("Qq"), HOLY("Hh"), EVIL("Ee"), MACHINE("Mm"),
        // Attributes
        VACCINE("VV"), DATA("DD"), VIRUS("vv"), FREE("FF"), VARIABLE("Ff"),
        // Colours
        RED("RR"), BLUE("BB"), GREEN("GG"), YELLOW("YY"), PINK("Rw"), MAGENTA("Rb"), LIME("Gy"), GRAY("Kw"), SILVER("Ss"),
        BROWN("Ry"), CYAN("Gb"), LIGHTBLUE("Bw"), BLACK("KK"), RUBY("Rs"), SAPPHIRE("Bs"), EMERALD("Gs"), AMETHYST("Ps"),
        TOPAZ("Ys"), PERIDOT("Ls"), PERIWINKLE("Pb"), RASPBERRY("Rp"), OLIVE("Yk"), CYBERGRAPE("Pk"), BLOODORANGE("Ro"),
        CHERRY("Rc"), MARMALADE("Oy"), APRICOT("Ow"), ELECTRICBLUE("Be"), LAVENDER("Pw"), PURPLE("PP"), ORANGE("OO"),
        RAINBOW("rr"), ANOMALY("aa"),
        // Sizes
        LARGE("LL"), HUGE("HH"), MASSIVE("MM"), SMALL("ll"), TINY("hh"), MICRO("mm");

        /**
         * Every allele string here is distinct, so an allele maps back to at most one constant.
         */
        private final String allele;

        GeneticTypes(String allele) {
            this.allele = allele;
        }

        public String getAllele() {
            return allele;
        }
    }
}
