package mod.cyan.digimobs.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A list entry of the config, such as the items vendors sell; value holds the list at the last bake.
 */
public class ShopConfigs<T> {
	private final ForgeConfigSpec.ConfigValue<List<? extends T>> config;
	public List<? extends T> value;

	private ShopConfigs(ForgeConfigSpec.ConfigValue<List<? extends T>> config) {
		this.config = config;
		this.value = config.getDefault();
	}

	/**
	 * The key "vendor shops" is fixed, so one builder path holds only one such list. Only String
	 * elements pass the validator.
	 */
	public static ShopConfigs<String> createConfigForShops(ForgeConfigSpec.Builder builder, String comment, List<String> defaults) {
		return new ShopConfigs<>(builder.comment(comment).defineList("vendor shops", defaults, o -> o instanceof String));
	}

	/**
	 * Call after each config load; value stays the same list until then.
	 */
	public void bake() {
		this.value = config.get();
	}
}
