// Stand-in for GeckoLib's RenderUtils: holds only what the mod calls.
package software.bernie.geckolib.util;

public class RenderUtils {
    // Render time in ticks (20 a second).
    public static double getCurrentTick() {
        return System.nanoTime() / 50_000_000D;
    }
}
