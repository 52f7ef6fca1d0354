// Stand-in for Forge's RegisterEvent: holds only what the mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;

import net.minecraftforge.eventbus.api.IEventBus;

// Fired once per registry; DeferredRegisters of that registry fill it.
public class RegisterEvent extends net.minecraftforge.eventbus.api.Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ForgeRegistry<?> getRegistry() {
        return registry;
    }

    // Host: fires the event for every registry, in order, on the mod bus.
    public static void fireAll(IEventBus modBus) {
        for (ForgeRegistry<?> r : new ArrayList<>(ForgeRegistry.ALL)) modBus.post(new RegisterEvent(r));
    }
}
