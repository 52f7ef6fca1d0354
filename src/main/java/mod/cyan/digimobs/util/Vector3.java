package mod.cyan.digimobs.util;

import net.minecraft.core.BlockPos;

/**
 * A mutable float position whose integer getters round down, so it can be turned into a block
 * position.
 */
public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int intX() {
        // Floor, not a cast, so negative values round down: -0.5 gives -1, where a cast would give
        // 0.
        return (int) Math.floor(x);
    }

    public int intY() {
        return (int) Math.floor(y);
    }

    public int intZ() {
        return (int) Math.floor(z);
    }

    public BlockPos getPos() {
        return new BlockPos(intX(), intY(), intZ());
    }
}
