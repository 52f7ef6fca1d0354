// Stand-in for Minecraft's SwimNodeEvaluator: holds only what the mod calls.
package net.minecraft.world.level.pathfinder;

public class SwimNodeEvaluator extends NodeEvaluator {
    /**
     * The flag is ignored here, while Minecraft's evaluator keeps it.
     */
    public SwimNodeEvaluator(boolean allowBreaching) {
    }
}
