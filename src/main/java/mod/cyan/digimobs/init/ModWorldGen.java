/*
 * Registers the codec of the Shambala chunk generator under the vanilla chunk-generator registry
 * key. This lets a dimension file that names the generator type digimobs:shambala be decoded.
 */
package mod.cyan.digimobs.init;

import com.mojang.serialization.Codec;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.world.shambala.ShambalaChunkGenerator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModWorldGen {
    public static final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS = DeferredRegister.create(Registries.f_256783_, Digimobs.MODID);

    // Generator type "digimobs:shambala" of data/digimobs/dimension/shambala.json.
    public static final RegistryObject<Codec<ShambalaChunkGenerator>> SHAMBALA = CHUNK_GENERATORS.register("shambala", () -> ShambalaChunkGenerator.CODEC);
}
