// Placeholder art: the model's geometry is not carried here; a blank model with its own layer (see OldModel).
package mod.cyan.digimobs.client.models.old;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Generic over any Entity; the renderer that creates it chooses the entity type.
 */
public class ModelPuppetmon<T extends Entity> extends OldModel<T> {
	public static final ModelLayerLocation LAYER = layer("puppetmon");

	public ModelPuppetmon(ModelPart root) {
	}
}
