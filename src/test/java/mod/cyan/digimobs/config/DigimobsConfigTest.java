package mod.cyan.digimobs.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigimobsConfigTest {
    @Test
    void writesDefaultsThenReadsChangedValuesBack(@TempDir Path dir) throws Exception {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DigimobsConfig.COMMON_SPEC);
        FMLJavaModLoadingContext.get().getModEventBus().register(DigimobsConfig.class);
        ModLoadingContext.get().loadConfigs("digimobs", dir);
        Path file = dir.resolve("digimobs-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("\"disable digimon spawns\" = false"));
        assertFalse(DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value);

        Files.writeString(file, written.replace("\"disable digimon spawns\" = false", "\"disable digimon spawns\" = true")
                .replace("\"vendor refresh\" = 1.0", "\"vendor refresh\" = 2.5"));
        ModLoadingContext.get().loadConfigs("digimobs", dir);
        assertTrue(DigimobsConfig.ServerConfig.DISABLEDIGISPAWNS.value);
        assertEquals(2.5, DigimobsConfig.ServerConfig.VENDORREFRESH.value);
        assertTrue(DigimobsConfig.ServerConfig.VENDORSHOPS.value.contains("hpfloppysmall"));
    }
}
