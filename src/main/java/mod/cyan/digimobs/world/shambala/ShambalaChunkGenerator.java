/*
 * Builds the terrain for the Shambala dimension one column at a time, using only the x and z of
 * each column. ShambalaShape picks the region and ShambalaTerrain gives the surface height. The
 * column is then filled with land layers, or with water over a floor. Over the Divine Realm
 * footprint a six-block slab topped with quartz is added high in the air, and while DEBUG_MARKERS
 * is set, short colored pillars mark fixed anchor points. The height and noise-column queries
 * rerun the same region and height functions, so they match the placed base terrain but leave out
 * the slab and the markers. No state is kept between calls, and the carving, surface and spawn
 * overrides do nothing.
 */
package mod.cyan.digimobs.world.shambala;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class ShambalaChunkGenerator extends ChunkGenerator {
    /**
     * Stores only the biome source, under the key "biome_source", and decoding passes it straight
     * back to the constructor, so the generator has no other settings.
     */
    public static final Codec<ShambalaChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BiomeSource.f_47888_.fieldOf("biome_source").forGetter(generator -> generator.f_62137_)
    ).apply(instance, ShambalaChunkGenerator::new));

    /**
     * While this is true, every chunk gets an extra pass that places five-block marker pillars at
     * the anchor points.
     */
    private static final boolean DEBUG_MARKERS = true;

    private static final BlockState AIR = Blocks.f_50016_.m_49966_();
    private static final BlockState BEDROCK = Blocks.f_50752_.m_49966_();
    private static final BlockState WATER = Blocks.f_49990_.m_49966_();
    private static final BlockState STONE = Blocks.f_50069_.m_49966_();
    private static final BlockState DEEPSLATE = Blocks.f_152550_.m_49966_();
    private static final BlockState DIRT = Blocks.f_50493_.m_49966_();
    private static final BlockState GRASS = Blocks.f_50440_.m_49966_();
    private static final BlockState SAND = Blocks.f_49992_.m_49966_();
    private static final BlockState GRAVEL = Blocks.f_49994_.m_49966_();
    private static final BlockState SNOW = Blocks.f_50127_.m_49966_();
    private static final BlockState CALCITE = Blocks.f_152497_.m_49966_();
    private static final BlockState QUARTZ = Blocks.f_50333_.m_49966_();
    private static final BlockState GOLD = Blocks.f_50074_.m_49966_();
    private static final BlockState EMERALD = Blocks.f_50268_.m_49966_();
    private static final BlockState CYAN = Blocks.f_50499_.m_49966_();
    private static final BlockState PURPLE = Blocks.f_50500_.m_49966_();

    public ShambalaChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() {
        return CODEC;
    }

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        // The terrain is filled on the supplied executor, and the future completes with the same
        // chunk it was given; the blender, random state and structure manager are not used.
        return CompletableFuture.supplyAsync(() -> {
            generateChunkTerrain(chunk);
            return chunk;
        }, executor);
    }

    /**
     * For each of the 256 columns the region is looked up once and shared by all the passes. The
     * passes run in the order base, slab, markers, so a later pass overwrites an earlier one
     * wherever they meet. maxY is the top y inclusive, hence the -1.
     */
    private void generateChunkTerrain(ChunkAccess chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        int minX = chunkPos.m_45604_();
        int minZ = chunkPos.m_45605_();
        int minY = chunk.m_141937_();
        int maxY = chunk.m_151558_() - 1;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int localX = 0; localX < 16; localX++) {
            int worldX = minX + localX;
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldZ = minZ + localZ;
                ShambalaRegion region = ShambalaShape.getRegion(worldX, worldZ);
                // Terrain heights already fall between -8 and 184 (ocean floor up to 55, lake
                // fixed at 53, land 61..184); minY + 1 and maxY - 1 are passed as the bounds for
                // this value.
                int surfaceHeight = Mth.m_14045_(
                        ShambalaTerrain.getSurfaceHeight(worldX, worldZ, region),
                        minY + 1,
                        maxY - 1
                );

                generateBaseColumn(chunk, mutable, localX, localZ, worldX, worldZ, minY, maxY, surfaceHeight, region);
                generateDivineRealmColumn(chunk, mutable, localX, localZ, worldX, worldZ, maxY);

                if (DEBUG_MARKERS) {
                    generateDebugMarkerColumn(chunk, mutable, localX, localZ, worldX, worldZ, surfaceHeight, maxY);
                }
            }
        }
    }

    /**
     * minY is bedrock in every region, and above it the state comes from the land or water rules.
     * A land column whose surface is at y 112 or higher counts as mountain.
     */
    private void generateBaseColumn(ChunkAccess chunk, BlockPos.MutableBlockPos mutable, int localX, int localZ, int worldX,
                                    int worldZ, int minY, int maxY, int surfaceHeight, ShambalaRegion region) {
        boolean land = ShambalaShape.isLand(region);
        boolean lake = region == ShambalaRegion.GENSHI_LAKE;
        boolean ocean = region == ShambalaRegion.OCEAN;
        // Costs four extra region lookups per land column; water columns skip them because of the
        // land && short-circuit.
        boolean nearWater = land && ShambalaShape.isNearWater(worldX, worldZ, 7);
        boolean mountain = land && surfaceHeight >= 112;

        for (int y = minY; y <= maxY; y++) {
            BlockState state;
            if (y == minY) {
                state = BEDROCK;
            } else if (land) {
                state = getLandState(y, surfaceHeight, nearWater, mountain);
            } else if (lake || ocean) {
                state = getWaterState(y, surfaceHeight, lake);
            } else {
                state = AIR;
            }

            // Air is never written, so the chunk call below only ever receives solid blocks and
            // water.
            if (state != AIR) {
                mutable.m_122178_(localX, y, localZ);
                chunk.m_6978_(mutable, state, false);
            }
        }
    }

    /**
     * Layers are chosen from the surface down. Example: an inland surface at 80 gives grass at 80,
     * dirt at 75..79, stone at 0..74 and deepslate below 0. If nearWater is set and the surface is
     * 66, the top six layers 61..66 are sand instead. A mountain column is stone up to its top,
     * with a single snow block only when the surface is above 142.
     */
    private BlockState getLandState(int y, int surfaceHeight, boolean nearWater, boolean mountain) {
        if (y > surfaceHeight) {
            return AIR;
        }
        // This test runs before the surface layers, so every block below y 0 is deepslate, however
        // close it is to the surface.
        if (y < 0) {
            return DEEPSLATE;
        }
        if (y < surfaceHeight - 5) {
            return STONE;
        }
        if (nearWater && surfaceHeight <= 67) {
            return SAND;
        }
        if (mountain) {
            if (y == surfaceHeight && surfaceHeight > 142) {
                return SNOW;
            }
            if (y >= surfaceHeight - 2) {
                return STONE;
            }
            return STONE;
        }
        if (y == surfaceHeight) {
            return GRASS;
        }
        return DIRT;
    }

    /**
     * floorHeight is the top of the lake or ocean floor. Example: an ocean floor at 40 gives water
     * at 41..63, gravel at 37..40 and stone at 0..36; the lake floor at 53 gives water at 54..63,
     * sand at 50..53 and stone below. Because the y < 0 test comes first, a floor at -8 and
     * everything under it is deepslate, not gravel.
     */
    private BlockState getWaterState(int y, int floorHeight, boolean lake) {
        if (y > ShambalaTerrain.SEA_LEVEL) {
            return AIR;
        }
        if (y > floorHeight) {
            return WATER;
        }
        if (y < 0) {
            return DEEPSLATE;
        }
        if (y == floorHeight) {
            return lake ? SAND : GRAVEL;
        }
        if (y >= floorHeight - 3) {
            return lake ? SAND : GRAVEL;
        }
        return STONE;
    }

    /**
     * Lays a slab from topY - 5 up to topY: quartz on top with five calcite blocks beneath.
     */
    private void generateDivineRealmColumn(ChunkAccess chunk, BlockPos.MutableBlockPos mutable, int localX, int localZ,
                                           int worldX, int worldZ, int maxY) {
        if (!ShambalaTerrain.isInsideDivineRealmFootprint(worldX, worldZ)) {
            return;
        }

        int topY = ShambalaTerrain.getDivineRealmHeight(worldX, worldZ);
        int bottomY = topY - 5;
        // The slab is dropped whole once its bottom reaches maxY, and is cut off at maxY when only
        // its upper part is above.
        if (bottomY >= maxY) {
            return;
        }

        for (int y = bottomY; y <= Math.min(topY, maxY); y++) {
            BlockState state = y == topY ? QUARTZ : CALCITE;
            mutable.m_122178_(localX, y, localZ);
            chunk.m_6978_(mutable, state, false);
        }
    }

    /**
     * The pillar is five blocks tall and starts one block above the surface. startY is pulled down
     * to maxY - 4 so the pillar still fits below the top. Example: a surface at 80 gives a pillar
     * at 81..85.
     */
    private void generateDebugMarkerColumn(ChunkAccess chunk, BlockPos.MutableBlockPos mutable, int localX, int localZ,
                                           int worldX, int worldZ, int surfaceHeight, int maxY) {
        BlockState marker;
        if (ShambalaTerrain.isRyushoguAnchor(worldX, worldZ)) {
            marker = GOLD;
        } else if (ShambalaTerrain.isDivineRealmAnchor(worldX, worldZ)) {
            marker = CYAN;
        } else if (ShambalaTerrain.isYomiGateAnchor(worldX, worldZ)) {
            marker = PURPLE;
        } else if (isGenshiLakeCenter(worldX, worldZ)) {
            marker = EMERALD;
        } else {
            return;
        }

        int startY = Math.min(surfaceHeight + 1, maxY - 4);
        int endY = Math.min(startY + 4, maxY);
        for (int y = startY; y <= endY; y++) {
            mutable.m_122178_(localX, y, localZ);
            chunk.m_6978_(mutable, marker, false);
        }
    }

    /**
     * Lake marker area: a 12-block circle around the lake's fixed centre, compared in squared form
     * so no square root is needed.
     */
    private boolean isGenshiLakeCenter(int x, int z) {
        int dx = x - ShambalaShape.GENSHI_LAKE_X;
        int dz = z - ShambalaShape.GENSHI_LAKE_Z;
        return dx * dx + dz * dz <= 12 * 12;
    }

    @Override
    public void m_213679_(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving carving) {
    }

    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
    }

    @Override
    public void m_6929_(WorldGenRegion region) {
    }

    @Override
    public int m_6331_() {
        return 384;
    }

    @Override
    public int m_6337_() {
        return ShambalaTerrain.SEA_LEVEL;
    }

    @Override
    public int m_142062_() {
        return -64;
    }

    /**
     * Returns the first free y above the column, so water columns report sea level + 1, or the
     * floor + 1 for the ocean floor types. The floating realm is not counted.
     */
    @Override
    public int m_214096_(int x, int z, Heightmap.Types heightmap, LevelHeightAccessor heightAccessor, RandomState randomState) {
        ShambalaRegion region = ShambalaShape.getRegion(x, z);
        int surface = ShambalaTerrain.getSurfaceHeight(x, z, region);
        // Water regions fill to sea level, so the top block there is water rather than the floor;
        // the ocean floor types look through the water to the floor.
        if (ShambalaShape.isWater(region) && heightmap != Heightmap.Types.OCEAN_FLOOR && heightmap != Heightmap.Types.OCEAN_FLOOR_WG) {
            return ShambalaTerrain.SEA_LEVEL + 1;
        }
        return surface + 1;
    }

    /**
     * Rebuilds the column for the accessor's own minY and height, with index i holding y = minY +
     * i. It uses the same layer rules as generateBaseColumn, but the surface is not passed through
     * the chunk bounds, and neither the slab nor the markers appear. Non-land regions can only be
     * OCEAN or GENSHI_LAKE, and both go to getWaterState.
     */
    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor heightAccessor, RandomState randomState) {
        int minY = heightAccessor.m_141937_();
        int height = heightAccessor.m_141928_();
        BlockState[] states = new BlockState[height];
        ShambalaRegion region = ShambalaShape.getRegion(x, z);
        int surface = ShambalaTerrain.getSurfaceHeight(x, z, region);
        boolean nearWater = ShambalaShape.isLand(region) && ShambalaShape.isNearWater(x, z, 7);
        boolean mountain = ShambalaShape.isLand(region) && surface >= 112;

        for (int i = 0; i < height; i++) {
            int y = minY + i;
            if (y == minY) {
                states[i] = BEDROCK;
            } else if (ShambalaShape.isLand(region)) {
                states[i] = getLandState(y, surface, nearWater, mountain);
            } else {
                states[i] = getWaterState(y, surface, region == ShambalaRegion.GENSHI_LAKE);
            }
        }

        return new NoiseColumn(minY, states);
    }

    @Override
    public void m_213600_(List<String> lines, RandomState randomState, BlockPos pos) {
        // Reports the region under the position's x and z; y plays no part.
        ShambalaRegion region = ShambalaShape.getRegion(pos.m_123341_(), pos.m_123343_());
        lines.add("Shambala Region: " + region.name());
    }
}
