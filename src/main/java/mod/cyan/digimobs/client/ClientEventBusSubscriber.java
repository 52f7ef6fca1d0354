/*
 * Registers the mod's client-only pieces on the mod event bus. Six key mappings are built as
 * static fields and registered together. Every entity type gets a renderer, and each old-style
 * model gets its layer definition. At client setup, the menu types are bound to their screens, and
 * the HUD overlay is put on the Forge game bus. The key fields are public, so other client code
 * can read their state after registration.
 */
package mod.cyan.digimobs.client;

import mod.cyan.digimobs.client.gui.digifarm.DigiFarmStorageScreen;
import mod.cyan.digimobs.client.gui.digimon.DigimonContainer;
import mod.cyan.digimobs.client.gui.digimon.DigimonMenuScreen;
import mod.cyan.digimobs.client.gui.overlay.DigimonOverlay;
import mod.cyan.digimobs.client.models.ButterflyModel;
import mod.cyan.digimobs.client.models.old.*;
import mod.cyan.digimobs.client.renders.RenderDigimon;
import mod.cyan.digimobs.client.renders.RenderNPC;
import mod.cyan.digimobs.init.ModEntities;
import mod.cyan.digimobs.init.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Client set-up on the mod bus: the Digivice key mappings, entity renderers, the old models' layers,
 * the Digimon menu and Digifarm storage screens and the HUD overlay.
 */
@Mod.EventBusSubscriber(modid = "digimobs", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEventBusSubscriber {
	/**
	 * The int is a GLFW key code; 82 is GLFW's R, so the radial command defaults to R.
	 */
	public static final KeyMapping radialCommand = key("radial", 82);
	/**
	 * Defaults to Z (GLFW 90).
	 */
	public static final KeyMapping selectCommand = key("select", 90);
	/**
	 * Defaults to X (GLFW 88).
	 */
	public static final KeyMapping attackCommand = key("attack", 88);
	/**
	 * Defaults to C (GLFW 67).
	 */
	public static final KeyMapping signatureCommand = key("signature", 67);
	/**
	 * Defaults to V (GLFW 86).
	 */
	public static final KeyMapping special1Command = key("special1", 86);
	/**
	 * Defaults to B (GLFW 66).
	 */
	public static final KeyMapping special2Command = key("special2", 66);

	/**
	 * Builds the translation key from the name, so "select" becomes "key.digimobs.select". It puts
	 * every mapping in the category "key.categories.digimobs", so the controls screen lists them
	 * under one heading. The int constructor makes a keyboard mapping.
	 */
	private static KeyMapping key(String name, int glfwKey) {
		return new KeyMapping("key.digimobs." + name, glfwKey, "key.categories.digimobs");
	}

	/**
	 * A mapping only enters the game options through this event, and only then is it listed and
	 * rebindable in the controls screen. So a new field above also needs its own register call
	 * here.
	 */
	@SubscribeEvent
	public static void registerKeys(RegisterKeyMappingsEvent event) {
		// Registration order here is the order the six fields are declared.
		event.register(radialCommand);
		event.register(selectCommand);
		event.register(attackCommand);
		event.register(signatureCommand);
		event.register(special1Command);
		event.register(special2Command);
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(ModEntities.DIGIMON.get(), RenderDigimon::new);
		// Eggs share RenderDigimon with Digimon; VpetManager builds both from the DIGIEGG and
		// DIGIMON types as DigimonEntity.
		event.registerEntityRenderer(ModEntities.DIGIEGG.get(), RenderDigimon::new);
		event.registerEntityRenderer(ModEntities.NPC.get(), RenderNPC::new);
		// GeckoLib's generic GeoEntityRenderer takes its model as an argument, so this needs a
		// lambda with a fresh ButterflyModel rather than a constructor reference.
		event.registerEntityRenderer(ModEntities.BUTTERFLY.get(), ctx -> new GeoEntityRenderer<>(ctx, new ButterflyModel()));
	}

	@SubscribeEvent
	public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Every line below follows the same rule: a new old-style model needs its own line, naming
		// its LAYER and its createBodyLayer.
		event.registerLayerDefinition(ModelAeroVeedramon.LAYER, ModelAeroVeedramon::createBodyLayer);
		event.registerLayerDefinition(ModelAllomon.LAYER, ModelAllomon::createBodyLayer);
		event.registerLayerDefinition(ModelAndromon.LAYER, ModelAndromon::createBodyLayer);
		event.registerLayerDefinition(ModelArkadimonIntraining.LAYER, ModelArkadimonIntraining::createBodyLayer);
		event.registerLayerDefinition(ModelBetamonX.LAYER, ModelBetamonX::createBodyLayer);
		event.registerLayerDefinition(ModelBlackKingNumemon.LAYER, ModelBlackKingNumemon::createBodyLayer);
		event.registerLayerDefinition(ModelBomberNanimon.LAYER, ModelBomberNanimon::createBodyLayer);
		event.registerLayerDefinition(ModelBrachiomon.LAYER, ModelBrachiomon::createBodyLayer);
		event.registerLayerDefinition(ModelBuraimon.LAYER, ModelBuraimon::createBodyLayer);
		event.registerLayerDefinition(ModelButenmon.LAYER, ModelButenmon::createBodyLayer);
		event.registerLayerDefinition(ModelCannonbeemon.LAYER, ModelCannonbeemon::createBodyLayer);
		event.registerLayerDefinition(ModelChaosGrimmon.LAYER, ModelChaosGrimmon::createBodyLayer);
		event.registerLayerDefinition(ModelCherrymon.LAYER, ModelCherrymon::createBodyLayer);
		event.registerLayerDefinition(ModelChronomonHM.LAYER, ModelChronomonHM::createBodyLayer);
		event.registerLayerDefinition(ModelChuumon.LAYER, ModelChuumon::createBodyLayer);
		event.registerLayerDefinition(ModelCrabmon.LAYER, ModelCrabmon::createBodyLayer);
		event.registerLayerDefinition(ModelCyclonemon.LAYER, ModelCyclonemon::createBodyLayer);
		event.registerLayerDefinition(ModelDevidramon.LAYER, ModelDevidramon::createBodyLayer);
		event.registerLayerDefinition(ModelDianamon.LAYER, ModelDianamon::createBodyLayer);
		event.registerLayerDefinition(ModelDigitamamon.LAYER, ModelDigitamamon::createBodyLayer);
		event.registerLayerDefinition(ModelDigmon.LAYER, ModelDigmon::createBodyLayer);
		event.registerLayerDefinition(ModelDoruGreymon.LAYER, ModelDoruGreymon::createBodyLayer);
		event.registerLayerDefinition(ModelDrimogemon.LAYER, ModelDrimogemon::createBodyLayer);
		event.registerLayerDefinition(ModelEtemon.LAYER, ModelEtemon::createBodyLayer);
		event.registerLayerDefinition(ModelExTyrannomon.LAYER, ModelExTyrannomon::createBodyLayer);
		event.registerLayerDefinition(ModelExoGrimmon.LAYER, ModelExoGrimmon::createBodyLayer);
		event.registerLayerDefinition(ModelFugamon.LAYER, ModelFugamon::createBodyLayer);
		event.registerLayerDefinition(ModelGaossmon.LAYER, ModelGaossmon::createBodyLayer);
		event.registerLayerDefinition(ModelGarbagemon.LAYER, ModelGarbagemon::createBodyLayer);
		event.registerLayerDefinition(ModelGekomon.LAYER, ModelGekomon::createBodyLayer);
		event.registerLayerDefinition(ModelGesomon.LAYER, ModelGesomon::createBodyLayer);
		event.registerLayerDefinition(ModelGiromon.LAYER, ModelGiromon::createBodyLayer);
		event.registerLayerDefinition(ModelGizamon.LAYER, ModelGizamon::createBodyLayer);
		event.registerLayerDefinition(ModelGladimon.LAYER, ModelGladimon::createBodyLayer);
		event.registerLayerDefinition(ModelGoldNumemon.LAYER, ModelGoldNumemon::createBodyLayer);
		event.registerLayerDefinition(ModelGrimmon.LAYER, ModelGrimmon::createBodyLayer);
		event.registerLayerDefinition(ModelHiAndromon.LAYER, ModelHiAndromon::createBodyLayer);
		event.registerLayerDefinition(ModelHyogamon.LAYER, ModelHyogamon::createBodyLayer);
		event.registerLayerDefinition(ModelHyokomon.LAYER, ModelHyokomon::createBodyLayer);
		event.registerLayerDefinition(ModelImperialdramonDM.LAYER, ModelImperialdramonDM::createBodyLayer);
		event.registerLayerDefinition(ModelKingEtemon.LAYER, ModelKingEtemon::createBodyLayer);
		event.registerLayerDefinition(ModelKingWhamon.LAYER, ModelKingWhamon::createBodyLayer);
		event.registerLayerDefinition(ModelKokuwamon.LAYER, ModelKokuwamon::createBodyLayer);
		event.registerLayerDefinition(ModelKuwagamon.LAYER, ModelKuwagamon::createBodyLayer);
		event.registerLayerDefinition(ModelKyubimon.LAYER, ModelKyubimon::createBodyLayer);
		event.registerLayerDefinition(ModelLilamon.LAYER, ModelLilamon::createBodyLayer);
		event.registerLayerDefinition(ModelLotusmon.LAYER, ModelLotusmon::createBodyLayer);
		// The list goes on in the same alphabetical order; a model added here keeps that order.
		event.registerLayerDefinition(ModelMastemon.LAYER, ModelMastemon::createBodyLayer);
		event.registerLayerDefinition(ModelMasterTyrannomon.LAYER, ModelMasterTyrannomon::createBodyLayer);
		event.registerLayerDefinition(ModelMetalEtemon.LAYER, ModelMetalEtemon::createBodyLayer);
		event.registerLayerDefinition(ModelMetalSeadramon.LAYER, ModelMetalSeadramon::createBodyLayer);
		event.registerLayerDefinition(ModelMojyamon.LAYER, ModelMojyamon::createBodyLayer);
		event.registerLayerDefinition(ModelMonochromon.LAYER, ModelMonochromon::createBodyLayer);
		event.registerLayerDefinition(ModelNefertimon.LAYER, ModelNefertimon::createBodyLayer);
		event.registerLayerDefinition(ModelNinjamon.LAYER, ModelNinjamon::createBodyLayer);
		event.registerLayerDefinition(ModelNumemon.LAYER, ModelNumemon::createBodyLayer);
		event.registerLayerDefinition(ModelOgremon.LAYER, ModelOgremon::createBodyLayer);
		event.registerLayerDefinition(ModelOtamamon.LAYER, ModelOtamamon::createBodyLayer);
		event.registerLayerDefinition(ModelPanbachimon.LAYER, ModelPanbachimon::createBodyLayer);
		event.registerLayerDefinition(ModelPandamon.LAYER, ModelPandamon::createBodyLayer);
		event.registerLayerDefinition(ModelPegasusmon.LAYER, ModelPegasusmon::createBodyLayer);
		event.registerLayerDefinition(ModelPhantomon.LAYER, ModelPhantomon::createBodyLayer);
		event.registerLayerDefinition(ModelPiedmon.LAYER, ModelPiedmon::createBodyLayer);
		event.registerLayerDefinition(ModelPiximon.LAYER, ModelPiximon::createBodyLayer);
		event.registerLayerDefinition(ModelPrairiemon.LAYER, ModelPrairiemon::createBodyLayer);
		event.registerLayerDefinition(ModelPukumon.LAYER, ModelPukumon::createBodyLayer);
		event.registerLayerDefinition(ModelPuppetmon.LAYER, ModelPuppetmon::createBodyLayer);
		event.registerLayerDefinition(ModelQuetzalmon.LAYER, ModelQuetzalmon::createBodyLayer);
		event.registerLayerDefinition(ModelRabbitmon.LAYER, ModelRabbitmon::createBodyLayer);
		event.registerLayerDefinition(ModelRedVegiemon.LAYER, ModelRedVegiemon::createBodyLayer);
		event.registerLayerDefinition(ModelRizeGreymon.LAYER, ModelRizeGreymon::createBodyLayer);
		event.registerLayerDefinition(ModelSaberLeomon.LAYER, ModelSaberLeomon::createBodyLayer);
		event.registerLayerDefinition(ModelSakuyamon.LAYER, ModelSakuyamon::createBodyLayer);
		event.registerLayerDefinition(ModelShellNumemon.LAYER, ModelShellNumemon::createBodyLayer);
		event.registerLayerDefinition(ModelShineGreymon.LAYER, ModelShineGreymon::createBodyLayer);
		event.registerLayerDefinition(ModelShurimon.LAYER, ModelShurimon::createBodyLayer);
		event.registerLayerDefinition(ModelSkullSatamon.LAYER, ModelSkullSatamon::createBodyLayer);
		event.registerLayerDefinition(ModelSorcerymon.LAYER, ModelSorcerymon::createBodyLayer);
		event.registerLayerDefinition(ModelStegomon.LAYER, ModelStegomon::createBodyLayer);
		event.registerLayerDefinition(ModelSubmarimon.LAYER, ModelSubmarimon::createBodyLayer);
		event.registerLayerDefinition(ModelSukamon.LAYER, ModelSukamon::createBodyLayer);
		event.registerLayerDefinition(ModelTekkamon.LAYER, ModelTekkamon::createBodyLayer);
		event.registerLayerDefinition(ModelTigerVespamon.LAYER, ModelTigerVespamon::createBodyLayer);
		event.registerLayerDefinition(ModelTinmon.LAYER, ModelTinmon::createBodyLayer);
		event.registerLayerDefinition(ModelVegiemon.LAYER, ModelVegiemon::createBodyLayer);
		event.registerLayerDefinition(ModelVenomMyotismon.LAYER, ModelVenomMyotismon::createBodyLayer);
		event.registerLayerDefinition(ModelVictoryGreymon.LAYER, ModelVictoryGreymon::createBodyLayer);
		event.registerLayerDefinition(ModelWarGreymonX.LAYER, ModelWarGreymonX::createBodyLayer);
		event.registerLayerDefinition(ModelWaruMonzaemon.LAYER, ModelWaruMonzaemon::createBodyLayer);
		event.registerLayerDefinition(ModelWaspmon.LAYER, ModelWaspmon::createBodyLayer);
		event.registerLayerDefinition(ModelWhamon.LAYER, ModelWhamon::createBodyLayer);
		event.registerLayerDefinition(ModelWizardmon.LAYER, ModelWizardmon::createBodyLayer);
		event.registerLayerDefinition(ModelWoodmon.LAYER, ModelWoodmon::createBodyLayer);
		// Last entry; nothing else is registered in this event.
		event.registerLayerDefinition(ModelZeedGarurumon.LAYER, ModelZeedGarurumon::createBodyLayer);
	}

	@SubscribeEvent
	public static void clientSetup(FMLClientSetupEvent event) {
		// The explicit type arguments fix DigimonMenuScreen's container type to DigimonContainer
		// for this menu type, so the bare constructor reference can be matched to it.
		MenuScreens.<DigimonContainer, DigimonMenuScreen<DigimonContainer>>m_96206_(ModMenus.DIGIINV.get(), DigimonMenuScreen::new);
		// When a DIGIFARM menu opens, the client builds a DigiFarmStorageScreen around the
		// DigiFarmContainer that the menu type created.
		MenuScreens.m_96206_(ModMenus.DIGIFARM.get(), DigiFarmStorageScreen::new);
		// The overlay is an instance given the Minecraft singleton, and it goes on the Forge game
		// bus, not the mod bus this class listens on.
		MinecraftForge.EVENT_BUS.register(new DigimonOverlay(Minecraft.m_91087_()));
	}
}
