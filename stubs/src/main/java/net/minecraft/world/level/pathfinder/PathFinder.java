// Stand-in for Minecraft's PathFinder: holds only what the mod calls.
package net.minecraft.world.level.pathfinder;

public class PathFinder {
    /**
     * Both arguments are ignored here, while Minecraft's keeps the evaluator and the node limit.
     */
    public PathFinder(NodeEvaluator evaluator, int maxVisitedNodes) {
    }
}
