package mod.cyan.digimobs.entities.setup.helpers;

/**
 * Cumulative experience, indexed by level (0..100); Stats takes the gap between two neighbouring
 * entries as the exp a level needs.
 */
public class EXPTable {
    /**
     * Each value rests on the ordinal, so the constants must stay in level order with none
     * skipped.
     */
    public enum ExpTypes {
        LV0, LV1, LV2, LV3, LV4, LV5, LV6, LV7, LV8, LV9, LV10, LV11, LV12, LV13, LV14, LV15, LV16, LV17, LV18, LV19,
        LV20, LV21, LV22, LV23, LV24, LV25, LV26, LV27, LV28, LV29, LV30, LV31, LV32, LV33, LV34, LV35, LV36, LV37,
        LV38, LV39, LV40, LV41, LV42, LV43, LV44, LV45, LV46, LV47, LV48, LV49, LV50, LV51, LV52, LV53, LV54, LV55,
        LV56, LV57, LV58, LV59, LV60, LV61, LV62, LV63, LV64, LV65, LV66, LV67, LV68, LV69, LV70, LV71, LV72, LV73,
        LV74, LV75, LV76, LV77, LV78, LV79, LV80, LV81, LV82, LV83, LV84, LV85, LV86, LV87, LV88, LV89, LV90, LV91,
        LV92, LV93, LV94, LV95, LV96, LV97, LV98, LV99, LV100;

        /**
         * Medium-slow curve 6/5 n^3 - 15 n^2 + 100 n - 140 at n = index + 1, never below zero, so
         * level 1 already needs a few points.
         */
        public int getMediumSlowExp() {
            int n = this.ordinal() + 1;
            // The cast truncates. LV0 (n = 1) gives -53.8, clamped to 0. LV1 gives 9 and LV2 gives
            // 57, so level 1 needs 9 points. LV100 gives 1093306.
            return Math.max(0, (int) (1.2 * n * n * n - 15 * n * n + 100 * n - 140));
        }
    }
}
