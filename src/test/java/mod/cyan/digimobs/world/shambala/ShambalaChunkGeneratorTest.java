/*
 * Checks the Shambala generator against the functions it is built from. The first test compares
 * console chunk reports with ShambalaTerrain.getSurfaceHeight plus one, with top-block counts and
 * with region labels. The second calls ShambalaShape.getRegion and ShambalaTerrain directly to
 * check region borders, height bands and the gate anchor.
 */
package mod.cyan.digimobs.world.shambala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;

import org.junit.jupiter.api.Test;

/**
 * The Shambala generator fills chunks from its shape and height functions.
 */
class ShambalaChunkGeneratorTest {
    @Test
    void chunksShowSeasContinentLakeIslandAndMarkers() {
        // A chunk has 16 by 16 columns, hence 256 top blocks; chunk 0 0 has its centre at block 8
        // 8.
        String sea = Console.run("chunk digimobs:shambala 0 0");
        assertTrue(sea.contains("surface 64..64, top blocks {minecraft:water=256}"));
        assertTrue(sea.contains("Shambala Region: OCEAN"));
        // the water's top for the surface, its floor for the ocean floor
        int floor = ShambalaTerrain.getSurfaceHeight(8, 8, ShambalaRegion.OCEAN) + 1;
        assertTrue(floor < 64 && sea.contains("centre 8 8: height 64, ocean floor " + floor), sea);

        String land = Console.run("chunk digimobs:shambala 0 -75");
        // The centre of chunk z -75 is -75 * 16 + 8 = -1192, while x stays 8.
        int height = ShambalaTerrain.getSurfaceHeight(8, -1192, ShambalaRegion.GENSHI) + 1;
        assertTrue(land.contains("centre 8 -1192: height " + height));
        assertTrue(land.contains("top blocks {minecraft:grass_block=256}"));
        assertTrue(land.contains("Shambala Region: GENSHI"));

        String coast = Console.run("chunk digimobs:shambala 114 0");
        // Chunk 114 0 straddles the coast, so both grass and water must appear among its top
        // blocks.
        assertTrue(coast.contains("minecraft:grass_block=") && coast.contains("minecraft:water="));

        String lake = Console.run("chunk digimobs:shambala -35 47");
        assertTrue(lake.contains("top blocks {minecraft:water=256}"));
        assertTrue(lake.contains("Shambala Region: GENSHI_LAKE"));
        // The centre of chunk -35 47 is -35 * 16 + 8 = -552 and 47 * 16 + 8 = 760; like the sea,
        // the lake reads height 64.
        floor = ShambalaTerrain.getSurfaceHeight(-552, 760, ShambalaRegion.GENSHI_LAKE) + 1;
        assertTrue(floor < 64 && lake.contains("centre -552 760: height 64, ocean floor " + floor), lake);

        // The floating realm above the island is drawn but not counted in the generator's height.
        String island = Console.run("chunk digimobs:shambala 47 -20");
        assertTrue(island.contains("top blocks {minecraft:quartz_block=256}"));
        // Chunk 47 -20 has its centre at 760 -312, the point passed here.
        assertTrue(island.contains("height " + (ShambalaTerrain.getSurfaceHeight(760, -312, ShambalaRegion.ASHINO_ISLAND) + 1)));
        assertTrue(island.contains("Shambala Region: ASHINO_ISLAND"));

        assertTrue(Console.run("chunk digimobs:shambala 50 -11").contains("minecraft:purple_concrete=")); // Yomi gate marker
        assertTrue(Console.run("chunk digimobs:shambala -62 -33").contains("top blocks {minecraft:snow_block=256}"));
    }

    @Test
    void regionAndHeightRules() {
        assertEquals(ShambalaRegion.OCEAN, ShambalaShape.getRegion(2100, 0)); // outside the continent
        assertEquals(ShambalaRegion.OCEAN, ShambalaShape.getRegion(240, 120)); // inner sea
        assertEquals(ShambalaRegion.OCEAN, ShambalaShape.getRegion(240, 1400)); // inlet
        assertEquals(ShambalaRegion.GENSHI, ShambalaShape.getRegion(-516, -364)); // a land circle reaching into the inner sea
        assertEquals(ShambalaRegion.ASHINO_ISLAND, ShambalaShape.getRegion(760, -320)); // island inside the inner sea
        assertEquals(ShambalaRegion.GENSHI_LAKE, ShambalaShape.getRegion(-560, 760));

        // A fixed value pins the lake-floor formula; plus one this is 54, below the water at 64.
        assertEquals(53, ShambalaTerrain.getSurfaceHeight(-560, 760, ShambalaRegion.GENSHI_LAKE));
        // Gives 21 samples along z = 0, from x -1900 to 1900 in steps of 190, and each region's
        // formula must stay in its band at every one.
        for (int x = -1900; x <= 1900; x += 190) {
            int ocean = ShambalaTerrain.getSurfaceHeight(x, 0, ShambalaRegion.OCEAN);
            int genshi = ShambalaTerrain.getSurfaceHeight(x, 0, ShambalaRegion.GENSHI);
            assertTrue(ocean >= -8 && ocean <= 55, "ocean floor " + ocean);
            assertTrue(genshi >= 61 && genshi <= 184, "land " + genshi);
        }
        // The anchor test is exact to the block: z -152 passes and the next block, -151, does not.
        assertTrue(ShambalaTerrain.isYomiGateAnchor(800, -152) && !ShambalaTerrain.isYomiGateAnchor(800, -151));
    }
}
