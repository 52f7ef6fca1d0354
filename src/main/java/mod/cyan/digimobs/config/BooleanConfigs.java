/*
 * Wraps one Forge config value, of any type despite the class name, and caches it in a public
 * field so readers skip the spec lookup. The field starts at the spec's default and changes only
 * when bake is called.
 */
package mod.cyan.digimobs.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * One config entry; value holds what the spec held at the last bake.
 */
public class BooleanConfigs<T> {
	private final ForgeConfigSpec.ConfigValue<T> config;
	public T value;

	private BooleanConfigs(ForgeConfigSpec.ConfigValue<T> config) {
		this.config = config;
		this.value = config.getDefault();
	}

	public static BooleanConfigs<Boolean> with(ForgeConfigSpec.Builder builder, String comment, String key, boolean defaultValue) {
		return new BooleanConfigs<>(builder.comment(comment).define(key, defaultValue));
	}

	public static <V extends Comparable<? super V>> BooleanConfigs<V> withRange(ForgeConfigSpec.Builder builder, String comment, String key, V defaultValue, V min, V max, Class<V> type) {
		return new BooleanConfigs<>(builder.comment(comment).defineInRange(key, defaultValue, min, max, type));
	}

	/**
	 * Until this runs after a config load or reload, value stays at the default.
	 */
	public void bake() {
		this.value = config.get();
	}
}
