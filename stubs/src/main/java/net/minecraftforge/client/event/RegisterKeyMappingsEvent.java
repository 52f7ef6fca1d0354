// Stand-in for Forge's RegisterKeyMappingsEvent: holds only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;

// host: fire once at client setup
public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
    public void register(KeyMapping key) {
        KeyMapping.ALL.add(key);
    }
}
