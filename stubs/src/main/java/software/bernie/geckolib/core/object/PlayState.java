// Stand-in for GeckoLib's PlayState: holds only what the mod calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    /**
     * Lacks GeckoLib's STOP.
     */
    CONTINUE
}
