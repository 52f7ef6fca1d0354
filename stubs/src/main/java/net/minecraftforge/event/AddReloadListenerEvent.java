// Stand-in for Forge's AddReloadListenerEvent: holds only what the mod calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

public class AddReloadListenerEvent extends net.minecraftforge.eventbus.api.Event {
    private final List<SimpleJsonResourceReloadListener> listeners = new ArrayList<>();

    /**
     * Forge accepts any PreparableReloadListener.
     */
    public void addListener(SimpleJsonResourceReloadListener listener) {
        listeners.add(listener);
    }

    // Host: the listeners to run on the data resources, in order.
    public List<SimpleJsonResourceReloadListener> getListeners() {
        return listeners;
    }
}
