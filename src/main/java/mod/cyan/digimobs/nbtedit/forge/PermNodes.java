/*
 * Adds DigimobsPermissions.REALIZE to the nodes Forge collects when it gathers permission nodes.
 */
package mod.cyan.digimobs.nbtedit.forge;

import mod.cyan.digimobs.commands.DigimobsPermissions;

import net.minecraftforge.server.permission.events.PermissionGatherEvent;

public class PermNodes {
    public static void gatherPerms(PermissionGatherEvent.Nodes event) {
        event.addNodes(DigimobsPermissions.REALIZE);
    }
}
