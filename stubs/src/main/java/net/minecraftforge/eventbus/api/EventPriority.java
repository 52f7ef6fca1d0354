// Stand-in for Forge's EventPriority: holds only what the mod calls.
package net.minecraftforge.eventbus.api;

// Listeners run in declaration order.
public enum EventPriority {
    NORMAL, LOWEST
}
