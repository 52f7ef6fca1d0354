// Stand-in for Forge's ServerStartingEvent: holds only what the mod calls.
package net.minecraftforge.event.server;

public class ServerStartingEvent extends net.minecraftforge.eventbus.api.Event {
    private final net.minecraft.server.MinecraftServer server;

    public ServerStartingEvent(net.minecraft.server.MinecraftServer server) {
        this.server = server;
    }

    public net.minecraft.server.MinecraftServer getServer() {
        return server;
    }
}
