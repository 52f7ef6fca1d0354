// Stand-in for GeckoLib's BakedGeoModel: holds only what the mod calls.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
