// Stand-in for Minecraft's ClientGamePacketListener: holds only what the mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
