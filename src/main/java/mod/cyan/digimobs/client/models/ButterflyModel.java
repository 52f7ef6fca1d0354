/*
 * Supplies DEButterflyEntity with a fixed butterfly geometry file and a fixed animation file, and
 * picks its texture from the entity's setup. Dot mode and a missing model type both fall back to
 * flat sprite textures, and every path resolves in the digimobs namespace.
 */
package mod.cyan.digimobs.client.models;

import mod.cyan.digimobs.entities.DEButterflyEntity;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ButterflyModel extends GeoModel<DEButterflyEntity> {
	public ResourceLocation getModelResource(DEButterflyEntity object)
	{
		return ResourceLocation.fromNamespaceAndPath("digimobs", "geo/sd/base/butterfly.geo.json");
	}
	public ResourceLocation getTextureResource(DEButterflyEntity object)
	{
		String texture = object.setup.getDigimonTexture();
		// Checks run in order and the first match wins: dot mode with m_21824_() false, or a blank
		// model type, both give the sprite texture named by getDigimonTexture().
		if(Rules.enableDotMode(object.m_9236_()) && !object.m_21824_()) return texture("textures/sprites/" + texture + ".png");
		else if(object.setup.getModelType().isBlank()) return texture("textures/sprites/" + texture + ".png");
		else {
            String model = object.setup.getModelType();
            String special = object.setup.getSpecialModel().toLowerCase();
            String specialTexture = object.setup.getSpecialTexture().toLowerCase();
            
            // A spiral entity skips the type and skin folders and reads straight from
            // textures/entity.
            if (object.isSpiral()) { 
                return texture("textures/entity/" + object.setup.getDigimonTexture() +".png");
            }
		// An evolution entry ignores model type and skin, so evolutiontype "x" gives
		// textures/entity/x.png.
		if(object.setup.getDigimon().contains("evolution")) {
            return ResourceLocation.fromNamespaceAndPath("digimobs", "textures/entity/" + object.getDigimon().m_128461_("evolutiontype") + ".png");
        }

        	if (model.equals("SPR")) {
            	return texture( "textures/sprites/" + texture + ".png");
			}
        // Example: model HD, special Base, skin Red and texture abc give
        // textures/entity/hd/base/red/abc.png, because each folder part is lower-cased.
        return texture("textures/entity/" + model.toLowerCase() + "/" + special + "/" + specialTexture + "/" + texture + ".png");
        }
	}
	
	public ResourceLocation getAnimationResource(DEButterflyEntity object)
	{
		return ResourceLocation.fromNamespaceAndPath("digimobs", "animations/butterflysd.json");
	}
	
	private ResourceLocation geo(String path) {
		return ResourceLocation.fromNamespaceAndPath("digimobs", path);
	}

	private ResourceLocation texture(String path) {
		return ResourceLocation.fromNamespaceAndPath("digimobs", path);
	}

	private ResourceLocation animation(String path) {
		return ResourceLocation.fromNamespaceAndPath("digimobs", path);
	}

	private ResourceLocation fallbackModel(String name) {
		return geo("geo/" + name + ".geo.json");
	}
}
