// Stand-in for GeckoLib's GeckoLib: holds only what the mod calls.
package software.bernie.geckolib;

public class GeckoLib {
    public static boolean hasInitialized;
}
