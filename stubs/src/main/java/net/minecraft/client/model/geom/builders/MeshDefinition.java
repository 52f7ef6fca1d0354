// Stand-in for Minecraft's MeshDefinition: holds only what the mod calls.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
}
