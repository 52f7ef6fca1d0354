package mod.cyan.digimobs.init;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.client.gui.digifarm.DigiFarmContainer;
import mod.cyan.digimobs.client.gui.digimon.DigimonContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types whose client side is built from the extra data the server writes when it opens the
 * screen.
 */
public class ModMenus {
    /**
     * Entries exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<MenuType<?>> MENU = DeferredRegister.create(ForgeRegistries.MENU_TYPES, Digimobs.MODID);

    // The opener writes the Digimon's entity id into the extra data.
    public static final RegistryObject<MenuType<DigimonContainer>> DIGIINV = MENU.register("digiinv", () -> IForgeMenuType.create(DigimonContainer::new));
    // The opener writes the Digifarm board's position into the extra data.
    public static final RegistryObject<MenuType<DigiFarmContainer>> DIGIFARM = MENU.register("digifarm", () -> IForgeMenuType.create(DigiFarmContainer::new));
}
