package mod.cyan.digimobs.client.models.old;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Base of the old Java models. Their geometry is art this build does not carry, so each model is a
 * blank placeholder: its own layer, baked from an empty mesh (createBodyLayer, shared).
 */
public abstract class OldModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Package-private, so only models in this package make layers; "wizardmon" gives
	 * digimobs:wizardmon with layer "main".
	 */
	static ModelLayerLocation layer(String name) {
		return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("digimobs", name), "main");
	}

	/**
	 * An empty mesh with a 64 by 64 texture size. Every old model can share it because none has
	 * parts.
	 */
	public static LayerDefinition createBodyLayer() {
		return LayerDefinition.m_171565_(new MeshDefinition(), 64, 64);
	}
}
