// Stand-in for Forge's PermissionType: holds only what the mod calls.
package net.minecraftforge.server.permission.nodes;

public final class PermissionType<T> {
}
