// Stand-in for Minecraft's EntityHitResult: holds only what the mod calls.
package net.minecraft.world.phys;

public class EntityHitResult extends net.minecraft.world.phys.HitResult {
}
