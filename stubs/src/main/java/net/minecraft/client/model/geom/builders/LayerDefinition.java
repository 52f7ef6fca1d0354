// Stand-in for Minecraft's LayerDefinition: holds only what the mod calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private LayerDefinition() {
    }

    public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition();
    }

    /**
     * Ignores the mesh; vanilla bakes its parts.
     */
    public ModelPart m_171564_() {
        return new ModelPart();
    }
}
