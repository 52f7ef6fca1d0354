// Stand-in for Forge's InputEvent: holds only what the mod calls.
package net.minecraftforge.client.event;

public class InputEvent extends net.minecraftforge.eventbus.api.Event {
    /**
     * Carries no key data, unlike Forge's Key.
     */
    public static class Key extends net.minecraftforge.client.event.InputEvent {
    }
}
