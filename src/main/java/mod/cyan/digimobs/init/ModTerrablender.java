package mod.cyan.digimobs.init;

/**
 * TerraBlender regions of the mod. It adds no overworld biomes of its own yet (Shambala is a
 * dimension with its own generator), so there is no region to register.
 */
public class ModTerrablender {
    /**
     * Does nothing; calling it registers no region.
     */
    public static void registerBiomes() {
    }
}
