// Stand-in for Forge's PermissionAPI: holds only what the mod calls.
package net.minecraftforge.server.permission;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionNode;

// No permission handler is installed: every node answers with its default resolver.
public class PermissionAPI {
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        // Unregistered nodes resolve too; Forge throws UnregisteredPermissionException for them.
        return node.getDefaultResolution().resolve(player, player.m_20148_());
    }
}
