// Stand-in for Forge's RegistryObject: holds only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Compares by identity; Forge's RegistryObject compares equal by id.
 */
public final class RegistryObject<T> implements java.util.function.Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<? super T>> registryKey;
    private ResourceKey<T> key;
    T value;

    // value: null until the register event fills it. registryKey: null for the ForgeRegistries ones.
    public RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<? super T>> registryKey, T value) {
        this.id = id;
        this.registryKey = registryKey;
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    // Made once, so it can be compared with ==.
    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        if (key == null) key = ResourceKey.m_135785_((ResourceKey<Registry<T>>) (ResourceKey<?>) registryKey, id);
        return key;
    }
}
