package mod.cyan.digimobs.init;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * World features of the mod (none are placed by code yet).
 */
public class ModFeature {
    /**
     * Entries register only once this DeferredRegister is put on the mod event bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, Digimobs.MODID);
}
