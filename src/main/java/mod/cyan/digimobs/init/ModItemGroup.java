package mod.cyan.digimobs.init;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModItemGroup {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, Digimobs.MODID);

    public static final RegistryObject<CreativeModeTab> DIGIMOBS = CREATIVE_MODE_TABS.register("digimobs", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.digimobs")).m_257737_(() -> new ItemStack(ModItems.VPET.get())).m_257652_());

    /**
     * Fills the tab with every item of the mod. CREATIVE_MODE_TABS itself is put on the bus by
     * Digimobs, so it is not registered again here.
     */
    public static void Register(IEventBus bus) {
        // BuildCreativeModeTabContentsEvent fires on the mod bus, so bus must be the mod event
        // bus.
        bus.addListener(ModItemGroup::fillTab);
    }

    private static void fillTab(BuildCreativeModeTabContentsEvent event) {
        // ResourceKeys are interned, so == works here. The tab lists every ITEMS entry in
        // registration order, block items included.
        if (event.getTabKey() == DIGIMOBS.getKey()) ModItems.ITEMS.getEntries().forEach(event::accept);
    }
}
