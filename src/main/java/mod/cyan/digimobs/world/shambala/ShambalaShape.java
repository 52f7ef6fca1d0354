/*
 * Decides which region each x,z column belongs to, using fixed circles, a capsule and
 * deterministic value noise with no seed or state, so the same coordinates always give the same
 * region. The landmass is a noisy 1900-block disk with an inner sea and an inlet cut out of it and
 * three circles added back as land. Ashino island and Genshi lake are tested first, so they
 * override the rest. valueNoise is also used by ShambalaTerrain for heights.
 */
package mod.cyan.digimobs.world.shambala;

public final class ShambalaShape {
    public static final double MAIN_RADIUS = 1900.0;

    private static final int INNER_SEA_X = 240;
    private static final int INNER_SEA_Z = 120;
    private static final double INNER_SEA_RADIUS = 980.0;

    private static final double OUTER_NOISE_SCALE = 0.0026;
    private static final double OUTER_NOISE_STRENGTH = 88.0;
    private static final double INNER_NOISE_SCALE = 0.0038;
    private static final double INNER_NOISE_STRENGTH = 52.0;

    public static final int ASHINO_X = 760;
    public static final int ASHINO_Z = -320;
    public static final double ASHINO_RADIUS = 235.0;

    public static final int GENSHI_LAKE_X = -560;
    public static final int GENSHI_LAKE_Z = 760;
    public static final double GENSHI_LAKE_RADIUS = 205.0;

    private static final int INLET_A_X = 240;
    private static final int INLET_A_Z = 900;
    private static final int INLET_B_X = 240;
    private static final int INLET_B_Z = 1880;
    private static final double INLET_RADIUS = 155.0;

    private ShambalaShape() {
    }

    /**
     * The order of tests matters: anything outside the outer boundary is ocean, Ashino wins over
     * the lake, and the three western circles force land even inside the inner sea or the inlet.
     * Example: (0, 0) is inside the boundary and far from Ashino and the lake. It is about 268
     * blocks from the inner-sea centre, well within that circle's 928..1032 radius, so it comes
     * back OCEAN.
     */
    public static ShambalaRegion getRegion(int worldX, int worldZ) {
        if (!isInsideOuterBoundary(worldX, worldZ)) {
            return ShambalaRegion.OCEAN;
        }

        if (isInsideNoisyCircle(worldX, worldZ, ASHINO_X, ASHINO_Z, ASHINO_RADIUS, 0.006, 34.0, 11771)) {
            return ShambalaRegion.ASHINO_ISLAND;
        }

        if (isInsideNoisyCircle(worldX, worldZ, GENSHI_LAKE_X, GENSHI_LAKE_Z, GENSHI_LAKE_RADIUS, 0.006, 30.0, 7311)) {
            return ShambalaRegion.GENSHI_LAKE;
        }

        boolean inInnerSea = isInsideInnerSea(worldX, worldZ);
        boolean land = !inInnerSea;

        if (isInsideInlet(worldX, worldZ)) {
            land = false;
        }

        if (insideCircle(worldX, worldZ, -980, -120, 360.0)
                || insideCircle(worldX, worldZ, -760, -520, 300.0)
                || insideCircle(worldX, worldZ, -1120, 140, 260.0)) {
            land = true;
        }

        return land ? ShambalaRegion.GENSHI : ShambalaRegion.OCEAN;
    }

    /**
     * The radius swings between 1812 and 1988 as the noise moves through ±1; at scale 0.0026 the
     * noise cells are about 385 blocks wide.
     */
    private static boolean isInsideOuterBoundary(int x, int z) {
        double noise = valueNoise(x, z, OUTER_NOISE_SCALE) * OUTER_NOISE_STRENGTH;
        double radius = MAIN_RADIUS + noise;
        return insideCircle(x, z, 0, 0, radius);
    }

    private static boolean isInsideInnerSea(int x, int z) {
        return isInsideNoisyCircle(x, z, INNER_SEA_X, INNER_SEA_Z, INNER_SEA_RADIUS, INNER_NOISE_SCALE, INNER_NOISE_STRENGTH, 4419);
    }

    /**
     * The capsule runs from (240, 900), which is inside the inner sea, to (240, 1880), which lies
     * near the outer boundary, so it cuts a channel between the two waters whose width wobbles by
     * ±18.
     */
    private static boolean isInsideInlet(int x, int z) {
        double noise = valueNoise(x + 9000, z - 9000, 0.006) * 18.0;
        double radius = INLET_RADIUS + noise;
        return insideCapsule(x, z, INLET_A_X, INLET_A_Z, INLET_B_X, INLET_B_Z, radius);
    }

    /**
     * seedOffset shifts the sample point by +offset in x and -offset in z, so each shape reads a
     * different part of the same noise field.
     */
    private static boolean isInsideNoisyCircle(int x, int z, int centerX, int centerZ, double baseRadius,
                                               double noiseScale, double noiseStrength, int seedOffset) {
        double noise = valueNoise(x + seedOffset, z - seedOffset, noiseScale) * noiseStrength;
        double radius = baseRadius + noise;
        return insideCircle(x, z, centerX, centerZ, radius);
    }

    private static boolean insideCircle(int x, int z, int centerX, int centerZ, double radius) {
        double dx = x - centerX;
        double dz = z - centerZ;
        return dx * dx + dz * dz <= radius * radius;
    }

    private static boolean insideCapsule(int px, int pz, int ax, int az, int bx, int bz, double radius) {
        return distanceToSegmentSqr(px, pz, ax, az, bx, bz) <= radius * radius;
    }

    /**
     * P is projected onto AB, and t is held to 0..1, so points beyond either end measure to that
     * endpoint; this gives the capsule rounded ends. A segment of near-zero length falls back to
     * plain point distance instead of dividing by zero. Example with the inlet: P at (240, 800)
     * gives t below 0, which is clamped to 0, so the squared distance is 100² = 10000, inside a
     * 155 radius.
     */
    private static double distanceToSegmentSqr(double px, double pz, double ax, double az, double bx, double bz) {
        double abx = bx - ax;
        double abz = bz - az;
        double apx = px - ax;
        double apz = pz - az;
        double abLenSqr = abx * abx + abz * abz;

        if (abLenSqr <= 0.000001) {
            double dx = px - ax;
            double dz = pz - az;
            return dx * dx + dz * dz;
        }

        double t = (apx * abx + apz * abz) / abLenSqr;
        if (t < 0.0) {
            t = 0.0;
        }
        if (t > 1.0) {
            t = 1.0;
        }

        double closestX = ax + abx * t;
        double closestZ = az + abz * t;
        double dx = px - closestX;
        double dz = pz - closestZ;
        return dx * dx + dz * dz;
    }

    public static boolean isLand(ShambalaRegion region) {
        return region == ShambalaRegion.GENSHI || region == ShambalaRegion.ASHINO_ISLAND;
    }

    public static boolean isWater(ShambalaRegion region) {
        return region == ShambalaRegion.OCEAN || region == ShambalaRegion.GENSHI_LAKE;
    }

    /**
     * Checks only the four points at ±distance along x and z, not the whole circle, and each of
     * them is a full getRegion call.
     */
    public static boolean isNearWater(int x, int z, int distance) {
        return isWater(getRegion(x + distance, z))
                || isWater(getRegion(x - distance, z))
                || isWater(getRegion(x, z + distance))
                || isWater(getRegion(x, z - distance));
    }

    /**
     * Blends the hashed values at the four surrounding lattice corners, weighted by smoothstep.
     * The result stays within [-1, 1] because it is a weighted mix of values in that range.
     * Example: x = 500 at scale 0.0026 gives 1.3, so ix = 1, fx = 0.3 and the x weight is 0.216.
     */
    public static double valueNoise(int x, int z, double scale) {
        int ix = fastFloor(x * scale);
        int iz = fastFloor(z * scale);
        double fx = x * scale - ix;
        double fz = z * scale - iz;

        double a = hashNoise(ix, iz);
        double b = hashNoise(ix + 1, iz);
        double c = hashNoise(ix, iz + 1);
        double d = hashNoise(ix + 1, iz + 1);

        double sx = smooth(fx);
        double sz = smooth(fz);

        return lerp(lerp(a, b, sx), lerp(c, d, sx), sz);
    }

    /**
     * The cast truncates toward zero, so negative values have to be stepped down: -1.3 casts to
     * -1, which is above the value, so -2 is returned.
     */
    private static int fastFloor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /**
     * 3t² - 2t³ has zero slope at 0 and 1, so the blended noise has no creases at cell edges;
     * smooth(0.5) = 0.5.
     */
    private static double smooth(double value) {
        return value * value * (3.0 - 2.0 * value);
    }

    private static double lerp(double a, double b, double amount) {
        return a + (b - a) * amount;
    }

    // Deterministic lattice hash mapped to [-1, 1].
    private static double hashNoise(int x, int z) {
        // The int coordinates are multiplied by long constants, so the mixing runs in 64 bits; the
        // low 24 bits divided by 16777215 give 0..1 before the final rescale.
        long seed = x * 341873128712L + z * 132897987541L + 918273645L;
        seed = (seed ^ (seed >> 13)) * 1274126177L;
        seed ^= (seed >> 16);
        double result = (seed & 0xFFFFFFL) / 16777215.0;
        return result * 2.0 - 1.0;
    }
}
