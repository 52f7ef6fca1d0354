package mod.cyan.digimobs.commands;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

/**
 * Permission nodes of the mod's commands; by default they need op level 2.
 */
public final class DigimobsPermissions {
    /**
     * By default a player needs permission level 2. A null player, as when the handler has no
     * online player, gets false.
     */
    public static final PermissionNode<Boolean> REALIZE = new PermissionNode<>(Digimobs.MODID, "command.realize", PermissionTypes.BOOLEAN,
            (player, uuid, context) -> player != null && player.m_20310_(2));

    /**
     * Holds only static members, so it is never instantiated.
     */
    private DigimobsPermissions() {}

    /**
     * A player asks the permission handler; the console and command blocks need op level 2.
     */
    public static boolean has(CommandSourceStack source, PermissionNode<Boolean> node) {
        return source.m_81373_() instanceof ServerPlayer player ? PermissionAPI.getPermission(player, node) : source.m_6761_(2);
    }
}
