// Stand-in for Forge's Dist: holds only what the mod calls.
package net.minecraftforge.api.distmarker;

// This process is always the client (single player, both sides in one JVM).
public enum Dist {
    /**
     * Forge's Dist also has DEDICATED_SERVER.
     */
    CLIENT
}
