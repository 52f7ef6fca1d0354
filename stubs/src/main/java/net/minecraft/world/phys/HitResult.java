// Stand-in for Minecraft's HitResult: holds only what the mod calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        /**
         * Minecraft's HitResult.Type also has ENTITY.
         */
        MISS, BLOCK
    }
}
