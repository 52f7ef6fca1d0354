// Stand-in for Minecraft's BiomeSource: holds only what the mod calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

// Nothing reads the biome source here: its JSON decodes to a plain one.
public class BiomeSource {
    public static final Codec<BiomeSource> f_47888_ = json -> new BiomeSource();
}
