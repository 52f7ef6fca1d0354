package mod.cyan.digimobs.entities.setup.helpers;

/**
 * Stat grades, indexed by the stored grade: 0 is S, the best, and 7 is G, the worst.
 */
public class StatGrades {
    public enum GradeTypes {
        /**
         * The ordinal is the stored grade and rank is 7 minus it, so keep S to G in this order.
         */
        S(7), A(6), B(5), C(4), D(3), E(2), F(1), G(0);

        private final int rank;

        GradeTypes(int rank) {
            this.rank = rank;
        }

        /**
         * For S: HP base 50 and HP scale 10. For G: 15 and 3.
         */
        public double getHPBase() { return 15 + 5 * rank; }
        public double getHPScale() { return 3 + rank; }
        public double getHPScaleXXX() { return 1.5 + 0.5 * rank; }
        public double getEGBase() { return 12 + 4 * rank; }
        public double getEGScale() { return 1 + rank; }
        // The stat base is the rank itself (0..7), which Digivolutions.getInverseGrade turns back
        // into the grade.
        public double getStatBase() { return rank; }
        public double getStatScale() { return 0.6 + 0.2 * rank; }
    }
}
