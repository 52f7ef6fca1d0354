// Stand-in for GeckoLib's Animation: holds only what the mod calls.
package software.bernie.geckolib.core.animation;

public class Animation {
    public enum LoopType {
        PLAY_ONCE, LOOP
    }
}
