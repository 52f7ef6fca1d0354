// Stand-in for Minecraft's ModelPart: holds only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

// A part at the origin, unrotated: moving to it changes nothing.
public class ModelPart {
    public void m_104299_(PoseStack pose) {
    }
}
