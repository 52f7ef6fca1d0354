// Stand-in for Minecraft's Frustum: holds only what the mod calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

// There is no camera to cull against: every box is in view.
public class Frustum {
    public boolean m_113029_(AABB box) {
        return true;
    }
}
