/*
 * Builds the mod's common Forge config spec and exposes its settings through static wrapper
 * fields: spawn toggles, a trade rank rule, a vendor restock setting and the default vendor shop
 * item list. The static initializer runs the nested ServerConfig constructor once through
 * ForgeConfigSpec.Builder.configure, which assigns every wrapper field and yields COMMON_SPEC. A
 * mod bus listener then calls bakeConfig on each config event, asking every wrapper to bake.
 * Baking relies on the constructor having run first, because the fields stay null until then.
 */
package mod.cyan.digimobs.config;

import com.google.common.collect.Lists;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Registers the class on the mod event bus, so the static onModConfigEvent listener below is found
 * and invoked without manual registration.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.MOD)

public class DigimobsConfig {

	/**
	 * The settings are static fields assigned from an instance constructor, so each construction
	 * overwrites them; the static initializer below constructs it once.
	 */
	public static class ServerConfig {
		public static BooleanConfigs<Boolean> DISABLEDIGISPAWNS;
		public static BooleanConfigs<Boolean> DISABLEHOSTILEMOBS;
		public static BooleanConfigs<Boolean> DISABLEPASSIVEMOBS;
		public static BooleanConfigs <Boolean> ENFORCERANKS;
		public static BooleanConfigs <Double> VENDORREFRESH;
		public static ShopConfigs<String> VENDORSHOPS;

		public ServerConfig(ForgeConfigSpec.Builder builder) {
			builder.push("digimobs").comment("Digimobs common config");
			builder.push("digimobs_general").comment("Digimobs Config");
			// Each toggle passes a long description, a short label and its default; the three
			// spawn toggles default to false, and only ENFORCERANKS defaults to true.
			DISABLEDIGISPAWNS = BooleanConfigs.with(builder, "Disable normal digimon spawns", "disable digimon spawns", false);
			DISABLEHOSTILEMOBS = BooleanConfigs.with(builder, "Disable hostile vanilla mobs", "disable hostile mobs", false);
			DISABLEPASSIVEMOBS = BooleanConfigs.with(builder, "Disable passive vanilla mobs", "disable passive mobs", false);
			ENFORCERANKS = BooleanConfigs.with(builder, "Trading Digimon will require them to be ranked at the same grade", "enable forced ranks", true);
			// Despite the wrapper's name, this setting holds a Double and is declared with a
			// range: 1.0, 0.1 and 5.0 are passed alongside Double.class.
			VENDORREFRESH = BooleanConfigs.withRange(
                    builder,
                    "Increase or Decrease amount of time needed to restock a Vendor's inventory", "vendor refresh",
                    1.0D, 0.1D, 5.0D,
                    Double.class);
			// Default shop entries are plain names with no namespace prefix, and the whole list is
			// handed over as the shop setting's default.
			VENDORSHOPS = ShopConfigs.createConfigForShops(builder, "Define items for sale in regular vendor shops(Note: Adding items without prices may do weird things!",
					Lists.newArrayList(
							"dragonchip",
							"beastchip",
							"avianchip",
							"insectchip",
							"plantchip",
							"aquanchip",
							"holychip",
							"evilchip",
							"chrondigizoit",
							"lcdscreen",
							"circuitboard",
							"computerchip",
							"digicase",
							"hpfloppysmall",
							"hpfloppymedium",
							"hpfloppylarge",
							"hpfloppysuper",
							"egfloppysmall",
							"egfloppymedium",
							"egfloppylarge",
							"cardgame",
							"wristwatch",
							"kickboard",
							"byte",
							"megabyte",
							"gigabyte",
							"terabyte",
							"petabyte",
							"exabyte",
							"reddata",
							"golddata",
							"browndata",
							"golddata",
							"obsidiandata",
							"bluedata",
							"bluecrystal",
							"whitewings",
							"blackwings",
							"greyclaws",
							"headstone",
							"beetlepearl",
							"cyberparts",
							"fatalbone",
							"fireball",
							"flamingmane",
							"flamingwings",
							"hornhelmet",
							"icecrystal",
							"metalarmor",
							"metalparts",
							"moonmirror",
							"noblemane",
							"redruby",
							"redshell",
							"silverball",
							"waterbottle",
							"xbandage",
							"digimentalcourage",
							"digimentalfriendship",
							"digimentallove",
							"digimentalknowledge",
							"digimentalsincerity",
							"digimentalreliability",
							"digimentalhope",
							"digimentallight",
							"digimentalkindness",
							"digimentalmiracles",
							"digimentaldestiny",
							"cdplayer",
							"cdgame",
							"dvdplayer",
							"dvdgame",
							"toydigivice",
							"cellphone",
							"digicamera",
							"laptop",
							"skateboard",
							"skis",
							"snowboard",
							"surfboard",
							"toycar",
							"toytruck",
							"toytank",
							"toyboat",
							"toyplane",
							"digicore",
							"holydata",
							"corruptedcore",
							"corrupteddata",
							"dterminal",
							"atkchip",
							"defchip",
							"agichip",
							"satkchip",
							"sdefchip",
							"luckchip",
							"hpchip",
							"mpchip",
							"devilchip")
			);
			builder.pop();
		}
	}
	
	/**
	 * Calls bake on all six wrappers in declaration order; a wrapper still null here would throw a
	 * NullPointerException, which cannot happen once the static initializer has run.
	 */
	public static void bakeConfig() {
		ServerConfig.DISABLEDIGISPAWNS.bake();
		ServerConfig.DISABLEHOSTILEMOBS.bake();
		ServerConfig.DISABLEPASSIVEMOBS.bake();
		ServerConfig.ENFORCERANKS.bake();
		ServerConfig.VENDORREFRESH.bake();
		ServerConfig.VENDORSHOPS.bake();
	}

	public static final ServerConfig COMMON;
	public static final ForgeConfigSpec COMMON_SPEC;

	static {
		// configure hands the fresh builder to the ServerConfig constructor and returns both the
		// constructed object and the finished spec as a pair.
		Pair<ServerConfig, ForgeConfigSpec> specPair = (new ForgeConfigSpec.Builder()).configure(ServerConfig::new);
		COMMON_SPEC = specPair.getRight();
		COMMON = specPair.getLeft();
	}

	
	/**
	 * ModConfigEvent covers both loading and reloading, so the wrappers are re-baked each time the
	 * config is loaded or reloaded.
	 */
	@SubscribeEvent
    public static void onModConfigEvent(final ModConfigEvent configEvent) {
		
        
		bakeConfig();
		
    }
	
}
