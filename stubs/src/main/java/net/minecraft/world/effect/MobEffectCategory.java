// Stand-in for Minecraft's MobEffectCategory: holds only what the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    /**
     * Minecraft also has NEUTRAL.
     */
    BENEFICIAL, HARMFUL
}
