// Stand-in for Forge's NetworkEvent: holds only what the mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        // sender: the sending player for client -> server, null for server -> client.
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // One thread here: the work runs at once.
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /**
         * Ignored here; Forge records the flag on the context.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
