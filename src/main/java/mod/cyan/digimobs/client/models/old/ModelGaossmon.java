// Placeholder art: the model's geometry is not carried here; a blank model with its own layer (see OldModel).
package mod.cyan.digimobs.client.models.old;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Fixed to DigimonEntity, so only a renderer for that entity can use it.
 */
public class ModelGaossmon extends OldModel<DigimonEntity> {
	public static final ModelLayerLocation LAYER = layer("gaossmon");

	public ModelGaossmon(ModelPart root) {
	}
}
