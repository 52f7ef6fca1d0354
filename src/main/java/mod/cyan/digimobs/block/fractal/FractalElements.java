/*
 * Declares ten biome tag keys, one per element, each named digimobs:fractal/<element>.
 */
package mod.cyan.digimobs.block.fractal;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome tags (data/digimobs/tags/worldgen/biome/fractal/*.json) where specials of that element are stronger.
 */
public class FractalElements {
    public static final TagKey<Biome> FIRE = tag("fire"), WATER = tag("water"), WIND = tag("wind"), THUNDER = tag("thunder"),
            ICE = tag("ice"), EARTH = tag("earth"), WOOD = tag("wood"), STEEL = tag("steel"), LIGHT = tag("light"), DARKNESS = tag("darkness");

    /**
     * For example, tag("fire") gives the key digimobs:fractal/fire in the biome registry; a key
     * only names the tag, and matches no biome until a tag file lists some.
     */
    private static TagKey<Biome> tag(String element) {
        return TagKey.m_203882_(Registries.f_256952_, ResourceLocation.fromNamespaceAndPath(Digimobs.MODID, "fractal/" + element));
    }
}
