// Stand-in for Forge's PermissionNode: holds only what the mod calls.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modID, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        // The modID, nodeName and type are dropped here, while Forge keeps them to name the node.
        this.defaultResolver = defaultResolver;
    }

    public PermissionResolver<T> getDefaultResolution() {
        return defaultResolver;
    }

    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, Object... context);
    }
}
