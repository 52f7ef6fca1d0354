// Stand-in for Minecraft's NodeEvaluator: holds only what the mod calls.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
}
