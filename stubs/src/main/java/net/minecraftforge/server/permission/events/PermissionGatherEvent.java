// Stand-in for Forge's PermissionGatherEvent: holds only what the mod calls.
package net.minecraftforge.server.permission.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Nodes extends PermissionGatherEvent {
        public final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... nodes) {
            this.nodes.addAll(Arrays.asList(nodes));
        }
    }
}
