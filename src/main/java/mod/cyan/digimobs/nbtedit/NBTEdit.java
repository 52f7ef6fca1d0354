package mod.cyan.digimobs.nbtedit;

import mod.cyan.digimobs.Digimobs;

import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The bundled NBT editor. Its permission nodes come from PermNodes; setup only reports it.
 */
public class NBTEdit {
    public static void setup(FMLCommonSetupEvent event) {
        // Only logs; it registers nothing.
        Digimobs.LOGGER.info("NBTEdit ready");
    }
}
