// Stand-in for GeckoLib's Color: holds only what the mod calls.
package software.bernie.geckolib.core.object;

public class Color {
    public final int argbInt;

    private Color(int argb) {
        this.argbInt = argb;
    }

    public static Color ofRGBA(int r, int g, int b, int a) {
        return new Color(a << 24 | r << 16 | g << 8 | b);
    }
}
