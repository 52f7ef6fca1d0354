// Stand-in for Minecraft's LevelHeightAccessor: holds only what the mod calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();

    int m_141928_();

    // first y above the world (exclusive)
    default int m_151558_() {
        return m_141937_() + m_141928_();
    }
}
