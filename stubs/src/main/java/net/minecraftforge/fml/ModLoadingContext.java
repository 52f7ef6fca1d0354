// Stand-in for Forge's ModLoadingContext: holds only what the mod calls.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(type, spec);
    }

    // Host: loads each registered spec from dir/<modId>-<type>.toml (written with defaults if missing),
    // then fires ModConfigEvent.Loading on the mod bus.
    public void loadConfigs(String modId, Path dir) {
        configs.forEach((type, spec) -> {
            spec.load(dir.resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading());
        });
    }
}
