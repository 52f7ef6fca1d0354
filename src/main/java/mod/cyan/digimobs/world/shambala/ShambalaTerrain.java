/*
 * Turns a region and a position into a surface height: an ocean floor, a flat lake floor at 53, or
 * land. Land is built from a base level, two noise layers, a falloff from a centre and radial
 * mountain bumps. Each kind of height is then clamped to its own band. The class also holds the
 * anchor points and the footprint and height of the floating Divine Realm used by the chunk
 * generator. Everything is a pure function of x and z; ocean floors call back into ShambalaShape
 * to probe for nearby land.
 */
package mod.cyan.digimobs.world.shambala;

public final class ShambalaTerrain {
    public static final int SEA_LEVEL = 63;

    public static final int RYUSHOGU_X = 880;
    public static final int RYUSHOGU_Z = -70;

    public static final int DIVINE_REALM_X = 760;
    public static final int DIVINE_REALM_Z = -320;

    public static final int YOMI_GATE_X = 800;
    public static final int YOMI_GATE_Z = -170;

    private ShambalaTerrain() {
    }

    /**
     * Any region other than OCEAN, GENSHI_LAKE and ASHINO_ISLAND falls through to the Genshi
     * height.
     */
    public static int getSurfaceHeight(int x, int z, ShambalaRegion region) {
        if (region == ShambalaRegion.OCEAN) {
            return getOceanFloorHeight(x, z);
        }
        if (region == ShambalaRegion.GENSHI_LAKE) {
            return SEA_LEVEL - 10;
        }
        if (region == ShambalaRegion.ASHINO_ISLAND) {
            return getAshinoHeight(x, z);
        }
        return getGenshiHeight(x, z);
    }

    /**
     * Starts at 81, adds ±17 rolling noise, ±5 detail and up to 22 near the origin, then seven
     * mountain bumps. Example: at the origin, with zero noise and every bump out of range, the
     * height is 81 + 22 = 103.
     */
    private static int getGenshiHeight(int x, int z) {
        double centerDist = Math.sqrt((double) x * x + (double) z * z);
        double centerFalloff = 1.0 - Math.min(1.0, centerDist / ShambalaShape.MAIN_RADIUS);

        double rolling = ShambalaShape.valueNoise(x, z, 0.0037) * 17.0;
        double detail = ShambalaShape.valueNoise(x + 10000, z - 10000, 0.018) * 5.0;
        double height = SEA_LEVEL + 18.0 + rolling + detail + centerFalloff * 22.0;

        height += mountainBoost(x, z, -980, -520, 560, 60.0);
        height += mountainBoost(x, z, -520, -860, 420, 42.0);
        height += mountainBoost(x, z, -1180, 120, 420, 34.0);
        height += mountainBoost(x, z, -140, -280, 260, 12.0);
        height += mountainBoost(x, z, 200, -1080, 260, 8.0);
        height += mountainBoost(x, z, 1030, -520, 230, 7.0);
        height += mountainBoost(x, z, 980, 980, 220, 7.0);

        return clampLandHeight((int) Math.round(height));
    }

    /**
     * Starts at 71 plus noise, gains up to 18 toward the island centre, and adds a 52-block peak
     * set 10 blocks off that centre. Example: at the peak with zero noise the point is about 14
     * blocks from the centre, which gives 71 + 16.8 + 52, rounded to 140. That is over the 112
     * mountain mark but under the 142 needed for snow.
     */
    private static int getAshinoHeight(int x, int z) {
        double dx = x - ShambalaShape.ASHINO_X;
        double dz = z - ShambalaShape.ASHINO_Z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        double islandFalloff = 1.0 - Math.min(1.0, dist / ShambalaShape.ASHINO_RADIUS);

        double rolling = ShambalaShape.valueNoise(x, z, 0.0058) * 11.0;
        double detail = ShambalaShape.valueNoise(x - 8000, z + 8000, 0.022) * 4.0;
        double height = SEA_LEVEL + 8.0 + rolling + detail + islandFalloff * 18.0;

        height += mountainBoost(x, z, ShambalaShape.ASHINO_X + 10, ShambalaShape.ASHINO_Z - 10, 205, 52.0);
        return clampLandHeight((int) Math.round(height));
    }

    /**
     * Starts at 13 with ±12 and ±4 of noise; two basins sink it, and land probes raise a shelf.
     * Example: with zero noise and no basin, if both the 16-block and 8-block probes hit land the
     * floor is 13 + 10 + 6 = 29. At the centre of the first basin it is 13 - 20 = -7.
     */
    private static int getOceanFloorHeight(int x, int z) {
        double broad = ShambalaShape.valueNoise(x + 3000, z - 3000, 0.0028) * 12.0;
        double detail = ShambalaShape.valueNoise(x - 7000, z + 7000, 0.016) * 4.0;
        double height = SEA_LEVEL - 50.0 + broad + detail;

        height -= basinDepth(x, z, 300, 120, 1050, 20.0);
        height -= basinDepth(x, z, 760, -180, 500, 12.0);

        if (isNearLand(x, z, 16)) {
            height += 10.0;
        }
        if (isNearLand(x, z, 8)) {
            height += 6.0;
        }

        return clampOceanFloor((int) Math.round(height));
    }

    /**
     * Quadratic falloff: the full height at the centre, dropping to zero at the radius. Example:
     * halfway out the falloff is 0.5, which squares to a quarter, so the 60-block western peak
     * adds 15 there.
     */
    private static double mountainBoost(int x, int z, int centerX, int centerZ, int radius, double height) {
        double dx = x - centerX;
        double dz = z - centerZ;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist >= radius) {
            return 0.0;
        }
        double falloff = 1.0 - dist / radius;
        return height * falloff * falloff;
    }

    /**
     * Same curve as mountainBoost; the caller subtracts the result.
     */
    private static double basinDepth(int x, int z, int centerX, int centerZ, int radius, double depth) {
        double dx = x - centerX;
        double dz = z - centerZ;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist >= radius) {
            return 0.0;
        }
        double falloff = 1.0 - dist / radius;
        return depth * falloff * falloff;
    }

    /**
     * A cross sample like isNearWater, and each probe is a full region lookup, so one ocean column
     * can cost up to eight extra lookups.
     */
    private static boolean isNearLand(int x, int z, int distance) {
        return ShambalaShape.isLand(ShambalaShape.getRegion(x + distance, z))
                || ShambalaShape.isLand(ShambalaShape.getRegion(x - distance, z))
                || ShambalaShape.isLand(ShambalaShape.getRegion(x, z + distance))
                || ShambalaShape.isLand(ShambalaShape.getRegion(x, z - distance));
    }

    /**
     * The three anchors are at least 128 blocks apart and their radii are 18, 24 and 18, so no
     * column matches more than one.
     */
    public static boolean isRyushoguAnchor(int x, int z) {
        return distanceSqr(x, z, RYUSHOGU_X, RYUSHOGU_Z) <= 18.0 * 18.0;
    }

    public static boolean isDivineRealmAnchor(int x, int z) {
        return distanceSqr(x, z, DIVINE_REALM_X, DIVINE_REALM_Z) <= 24.0 * 24.0;
    }

    public static boolean isYomiGateAnchor(int x, int z) {
        return distanceSqr(x, z, YOMI_GATE_X, YOMI_GATE_Z) <= 18.0 * 18.0;
    }

    /**
     * Centred on the same point as Ashino; a 150-block radius fits inside Ashino's smallest noisy
     * radius of 201, so every footprint column is island.
     */
    public static boolean isInsideDivineRealmFootprint(int x, int z) {
        double dx = x - DIVINE_REALM_X;
        double dz = z - DIVINE_REALM_Z;
        return dx * dx + dz * dz <= 150.0 * 150.0;
    }

    /**
     * Example: at the centre the height is 258 + round(18 + noise), and with noise in ±4 that
     * gives 272..280; at the rim the falloff is 0, giving 254..262.
     */
    public static int getDivineRealmHeight(int x, int z) {
        double dx = x - DIVINE_REALM_X;
        double dz = z - DIVINE_REALM_Z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        double falloff = 1.0 - Math.min(1.0, dist / 150.0);
        double noise = ShambalaShape.valueNoise(x + 2222, z - 2222, 0.018) * 4.0;
        return SEA_LEVEL + 195 + (int) Math.round(falloff * 18.0 + noise);
    }

    private static double distanceSqr(int x, int z, int centerX, int centerZ) {
        double dx = x - centerX;
        double dz = z - centerZ;
        return dx * dx + dz * dz;
    }

    /**
     * Keeps land heights between 61 and 184, at most 2 below sea level and 121 above it.
     */
    private static int clampLandHeight(int height) {
        if (height < SEA_LEVEL - 2) {
            return SEA_LEVEL - 2;
        }
        if (height > SEA_LEVEL + 121) {
            return SEA_LEVEL + 121;
        }
        return height;
    }

    /**
     * Keeps the ocean floor between -8 and 55, so there are always at least eight blocks of water
     * above it, at 56..63.
     */
    private static int clampOceanFloor(int height) {
        if (height < SEA_LEVEL - 71) {
            return SEA_LEVEL - 71;
        }
        if (height > SEA_LEVEL - 8) {
            return SEA_LEVEL - 8;
        }
        return height;
    }
}
