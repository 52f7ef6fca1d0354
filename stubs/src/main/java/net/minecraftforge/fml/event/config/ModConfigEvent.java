// Stand-in for Forge's ModConfigEvent: holds only what the mod calls.
package net.minecraftforge.fml.event.config;

public class ModConfigEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Loading extends ModConfigEvent {
    }
}
