// Stand-in for Forge's IEventBus: holds only what the mod calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    // A class: its static @SubscribeEvent methods; an object: its instance ones. Registering twice does nothing.
    void register(Object target);

    // The event type is read from the lambda's parameter, so listeners are serializable lambdas.
    <T extends Event> void addListener(Listener<T> listener);

    // Runs every listener whose type matches, by priority, until one cancels; returns isCanceled().
    boolean post(Event event);

    interface Listener<T> extends java.util.function.Consumer<T>, java.io.Serializable {
    }
}
