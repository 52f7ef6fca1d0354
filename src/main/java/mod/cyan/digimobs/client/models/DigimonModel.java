/*
 * Resolves the geometry, texture and animation locations for DigimonEntity, stepping down from a
 * requested HD model to SD and then to the sprite assets when files are absent from the client
 * resource manager. Each getter checks the same order: evolution entries first, then dot mode,
 * then a blank name, then resolveModel. resolveModel normalizes the setup's type and special
 * model, and caches findBestModel's answer per key in a static map shared by all instances. A
 * model counts as available only when both its geo file and its animation file exist, and field
 * guide data limits which special models and skins may be picked.
 */
package mod.cyan.digimobs.client.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.FieldGuideDatabase;
import mod.cyan.digimobs.util.Rules;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DigimonModel extends GeoModel<DigimonEntity> {
	// Resolved model per digimon and requested type/special model, so resource lookups run only once
	private static final Map<ModelKey, ResolvedModel> MODEL_CACHE = new ConcurrentHashMap<>();
	/**
	 * Shared result for every sprite outcome; the getters test for its type "SPR" to choose the
	 * flat sprite assets.
	 */
	private static final ResolvedModel SPRITE_MODEL = new ResolvedModel("SPR", "base");

	@Override
	public ResourceLocation getModelResource(DigimonEntity object) {
		String digiRaw = object.setup.getDigimon();
		String digiLower = digiRaw == null ? "" : digiRaw.toLowerCase(Locale.ROOT);
		boolean isEvolution = digiLower.contains("evolution");

		if (isEvolution) {
			// When m_128441_("evolutiontype") is false, the name sprite is used, giving
			// geo/sprite.geo.json.
			String evoType = object.getDigimon().m_128441_("evolutiontype")
					? object.getDigimon().m_128461_("evolutiontype")
					: "sprite";
			return geo("geo/" + evoType + ".geo.json");
		}

		// Dotted entities, and dot mode with m_21824_() false, use sprite geometry without
		// touching the cache.
		if (object.isDotted() || (Rules.enableDotMode(object.m_9236_()) && !object.m_21824_())) {
			return fallbackModel("sprite");
		}

		if (digiLower.isBlank()) {
			return fallbackModel("sprite");
		}

		ResolvedModel resolved = resolveModel(object, digiLower);
		if ("SPR".equals(resolved.modelType())) {
			return fallbackModel("sprite");
		}

		// Example: HD with special model base for digimon "abc" gives geo/hd/base/abc.geo.json,
		// the same path modelAssetsExist checked.
		return geo("geo/" + resolved.modelType().toLowerCase(Locale.ROOT) + "/" + resolved.specialModel() + "/" + digiLower + ".geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(DigimonEntity object) {
		String digiRaw = object.setup.getDigimon();
		String digiLower = digiRaw == null ? "" : digiRaw.toLowerCase(Locale.ROOT);
		boolean isEvolution = digiLower.contains("evolution");
		String baseTextureName = object.setup.getDigimonTexture();

		if (isEvolution) {
			String evoType = object.getDigimon().m_128441_("evolutiontype")
					? object.getDigimon().m_128461_("evolutiontype")
					: baseTextureName;
			return texture("textures/entity/" + evoType + ".png");
		}

		if (object.isDotted() || (Rules.enableDotMode(object.m_9236_()) && !object.m_21824_())) {
			return texture("textures/sprites/" + baseTextureName + ".png");
		}

		// Spiral is tested after dot mode, so dot mode wins; spiral textures sit directly in
		// textures/entity.
		if (object.isSpiral()) {
			return texture("textures/entity/" + baseTextureName + ".png");
		}

		if (digiLower.isBlank()) {
			return texture("textures/sprites/" + baseTextureName + ".png");
		}

		ResolvedModel resolved = resolveModel(object, digiLower);
		if ("SPR".equals(resolved.modelType())) {
			return texture("textures/sprites/" + baseTextureName + ".png");
		}

		// The skin must appear in the field guide list "<type>_skins"; missing data, a blank
		// request or an unlisted skin leaves "default". Example: type SD and skin Red yield red
		// only if sd_skins contains red.
		JsonObject data = FieldGuideDatabase.getData(digiLower);
		String specialTexture = "default";
		if (data != null) {
			String skinsKey = resolved.modelType().toLowerCase(Locale.ROOT) + "_skins";
			if (data.has(skinsKey) && data.get(skinsKey).isJsonArray()) {
				JsonArray skins = data.getAsJsonArray(skinsKey);
				String requestedSkin = object.setup.getSpecialTexture();
				if (requestedSkin != null && !requestedSkin.isBlank()) {
					String requestedLower = requestedSkin.toLowerCase(Locale.ROOT);
					if (DigimonEntity.contains(skins, requestedLower)) {
						specialTexture = requestedLower;
					}
				}
			}
		}

		// The file name here is the setup's texture name, not the lower-cased digimon name used
		// for geometry.
		return texture("textures/entity/" + resolved.modelType().toLowerCase(Locale.ROOT) + "/"
				+ resolved.specialModel() + "/" + specialTexture + "/" + baseTextureName + ".png");
	}

	@Override
	public ResourceLocation getAnimationResource(DigimonEntity object) {
		// Only this getter guards against a null entity or setup; it falls back to the sprite
		// animation.
		if (object == null || object.setup == null) {
			return animation("animations/sprite.json");
		}

		String digiRaw = object.setup.getDigimon();
		String digiLower = digiRaw == null ? "" : digiRaw.toLowerCase(Locale.ROOT);
		boolean isEvolution = digiLower.contains("evolution");

		if (isEvolution) {
			String evoType = object.getDigimon().m_128441_("evolutiontype")
					? object.getDigimon().m_128461_("evolutiontype")
					: "sprite";
			return animation("animations/" + evoType + ".json");
		}

		if (object.isDotted() || (Rules.enableDotMode(object.m_9236_()) && !object.m_21824_())) {
			return animation("animations/sprite.json");
		}

		if (digiLower.isBlank()) {
			return animation("animations/sprite.json");
		}

		ResolvedModel resolved = resolveModel(object, digiLower);
		if ("SPR".equals(resolved.modelType())) {
			return animation("animations/sprite.json");
		}
		// Uses the same naming rule as the existence check, so a non-sprite result had this file
		// when it was cached.
		return getAnimationLocation(digiLower, resolved);
	}

	/**
	 * Type and special model are normalized before the key is built, so " hd" and "HD" share one
	 * entry, and SPR requests skip the cache. computeIfAbsent runs the resource lookups once per
	 * key, and nothing in this class removes entries afterwards.
	 */
	private ResolvedModel resolveModel(DigimonEntity object, String digiLower) {
		String requestedType = normalizeModelType(object.setup.getModelType());
		String requestedSpecial = normalizeSpecialModel(object.setup.getSpecialModel());
		if ("SPR".equals(requestedType)) {
			return SPRITE_MODEL;
		}

		ModelKey key = new ModelKey(digiLower, requestedType, requestedSpecial);
		return MODEL_CACHE.computeIfAbsent(key, ignored -> findBestModel(digiLower, requestedType, requestedSpecial));
	}

	/**
	 * HD tries HD, then SD, then sprite; SD tries SD, then sprite. Any other type ends as sprite,
	 * although normalizeModelType already limits types to HD, SD and SPR. Fallback warnings are
	 * logged only when debug is on.
	 */
	private ResolvedModel findBestModel(String digiLower, String requestedType, String requestedSpecial) {
		JsonObject data = FieldGuideDatabase.getData(digiLower);

		if ("HD".equals(requestedType)) {
			ResolvedModel resolved = findAvailableModel(digiLower, "HD", requestedSpecial, data);
			if (resolved != null) {
				return resolved;
			}

			resolved = findAvailableModel(digiLower, "SD", requestedSpecial, data);
			if (resolved != null) {
				if (Digimobs.DEBUG) {
					Digimobs.LOGGER.warn("Missing usable HD model for '{}'. Falling back to SD.", digiLower);
				}
				return resolved;
			}

			if (Digimobs.DEBUG) {
				Digimobs.LOGGER.warn("Missing usable HD and SD models for '{}'. Falling back to SPR.", digiLower);
			}
			return SPRITE_MODEL;
		}

		if ("SD".equals(requestedType)) {
			ResolvedModel resolved = findAvailableModel(digiLower, "SD", requestedSpecial, data);
			if (resolved != null) {
				return resolved;
			}

			if (Digimobs.DEBUG) {
				Digimobs.LOGGER.warn("Missing usable SD model for '{}'. Falling back to SPR.", digiLower);
			}
			return SPRITE_MODEL;
		}

		return SPRITE_MODEL;
	}

	/**
	 * Prefers the requested special model when the field guide allows it and its files exist, and
	 * otherwise the base model of the same type. Null means neither exists, which lets
	 * findBestModel step down a type.
	 */
	private ResolvedModel findAvailableModel(String digiLower, String modelType, String requestedSpecial, JsonObject data) {
		String specialModel = getSpecialModel(data, modelType, requestedSpecial);
		if (!"base".equals(specialModel)) {
			ResolvedModel special = new ResolvedModel(modelType, specialModel);
			if (modelAssetsExist(digiLower, special)) {
				return special;
			}
		}

		ResolvedModel base = new ResolvedModel(modelType, "base");
		if (modelAssetsExist(digiLower, base)) {
			return base;
		}

		return null;
	}

	private String getSpecialModel(JsonObject data, String modelType, String requestedSpecial) {
		// Missing field guide data or a base request gives base. A special model absent from
		// "<type>_models" also gives base, for example "xyz" under SD when sd_models lacks it.
		if (data == null || requestedSpecial.equals("base")) {
			return "base";
		}

		String modelsKey = modelType.toLowerCase(Locale.ROOT) + "_models";
		if (data.has(modelsKey) && data.get(modelsKey).isJsonArray()) {
			JsonArray models = data.getAsJsonArray(modelsKey);
			return DigimonEntity.contains(models, requestedSpecial) ? requestedSpecial : "base";
		}

		return "base";
	}

	private boolean modelAssetsExist(String digiLower, ResolvedModel resolved) {
		ResourceLocation model = geo("geo/" + resolved.modelType().toLowerCase(Locale.ROOT) + "/"
				+ resolved.specialModel() + "/" + digiLower + ".geo.json");
		// Geometry and animation must both exist; a geo file without its animation counts as
		// missing.
		if (!resourceExists(model)) {
			return false;
		}

		return resourceExists(getAnimationLocation(digiLower, resolved));
	}

	private ResourceLocation getAnimationLocation(String digiLower, ResolvedModel resolved) {
		// Example for "abc": HD base gives animations/abc.json, and SD with special model xyz
		// gives animations/abcsdxyz.json. Any other type gives sprite.json.
		String specialSuffix = "base".equals(resolved.specialModel()) ? "" : resolved.specialModel();
		if ("HD".equals(resolved.modelType())) {
			return animation("animations/" + digiLower + specialSuffix + ".json");
		}
		if ("SD".equals(resolved.modelType())) {
			return animation("animations/" + digiLower + "sd" + specialSuffix + ".json");
		}
		return animation("animations/sprite.json");
	}

	private boolean resourceExists(ResourceLocation location) {
		// Counts the location as present when the Optional returned by the client's resource
		// lookup holds a value.
		return Minecraft.m_91087_().m_91098_().m_213713_(location).isPresent();
	}

	/**
	 * Null, blank or unknown types map to SPR; the rest are trimmed and upper-cased, so " sd "
	 * becomes SD.
	 */
	private String normalizeModelType(String modelType) {
		if (modelType == null || modelType.isBlank()) {
			return "SPR";
		}
		String normalized = modelType.trim().toUpperCase(Locale.ROOT);
		return "HD".equals(normalized) || "SD".equals(normalized) || "SPR".equals(normalized) ? normalized : "SPR";
	}

	/**
	 * Null or blank means base; other names are trimmed and lower-cased to match the field guide
	 * lists and folder names.
	 */
	private String normalizeSpecialModel(String specialModel) {
		if (specialModel == null || specialModel.isBlank()) {
			return "base";
		}
		return specialModel.trim().toLowerCase(Locale.ROOT);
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

	/**
	 * Cache key compared by record equality over the lower-cased digimon name and the normalized
	 * type and special model.
	 */
	private record ModelKey(String digimon, String requestedType, String requestedSpecialModel) {
	}

	/**
	 * modelType is HD, SD or SPR. specialModel is a lower-cased name or base, and serves as a
	 * folder in geo and texture paths and as an animation suffix.
	 */
	private record ResolvedModel(String modelType, String specialModel) {
	}
}
