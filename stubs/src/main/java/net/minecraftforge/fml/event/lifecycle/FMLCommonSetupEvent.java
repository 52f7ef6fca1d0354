// Stand-in for Forge's FMLCommonSetupEvent: holds only what the mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends net.minecraftforge.eventbus.api.Event {
    // One thread here: the work runs at once.
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
