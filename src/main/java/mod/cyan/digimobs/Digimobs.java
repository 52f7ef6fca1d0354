/*
 * Bootstraps the digimobs mod. Forge calls the constructor once at load; it registers the config,
 * the deferred registries, the event listeners and a proxy chosen for the current side. Common
 * setup then pushes work onto the main thread through enqueueWork: biomes, surface rules, extra
 * plants for FlowerPotBlock, composter entries, a recipe ingredient serializer and an attribute
 * bound. Network packet types are registered directly on the shared handler. When the server
 * starts, each of the mod's animation JSON files is parsed so that broken ones are logged, and a
 * static, cached name normaliser is also offered.
 */
package mod.cyan.digimobs;

import com.google.common.collect.Maps;

import java.util.Map;

import mod.cyan.digimobs.block.digibank.ClientProxy;
import mod.cyan.digimobs.block.digibank.CommonProxy;
import mod.cyan.digimobs.config.DigimobsConfig;
import mod.cyan.digimobs.entities.setup.FieldGuide;
import mod.cyan.digimobs.init.ModBlocks;
import mod.cyan.digimobs.init.ModCommands;
import mod.cyan.digimobs.init.ModEntities;
import mod.cyan.digimobs.init.ModFeature;
import mod.cyan.digimobs.init.ModItemGroup;
import mod.cyan.digimobs.init.ModItems;
import mod.cyan.digimobs.init.ModMenus;
import mod.cyan.digimobs.init.ModPotions;
import mod.cyan.digimobs.init.ModSounds;
import mod.cyan.digimobs.init.ModStructures;
import mod.cyan.digimobs.init.ModTerrablender;
import mod.cyan.digimobs.init.ModTiles;
import mod.cyan.digimobs.init.ModWorldGen;
import mod.cyan.digimobs.item.EmptyVPetIngredient;
import mod.cyan.digimobs.nbtedit.NBTEdit;
import mod.cyan.digimobs.nbtedit.forge.PermNodes;
import mod.cyan.digimobs.network.NewDigimonNetwork;
import mod.cyan.digimobs.network.PacketCreateDigimon;
import mod.cyan.digimobs.network.PacketDegeneration;
import mod.cyan.digimobs.network.PacketDigiBank;
import mod.cyan.digimobs.network.PacketDigimonCommand;
import mod.cyan.digimobs.network.PacketDigimonInventory;
import mod.cyan.digimobs.network.PacketDigimonSelection;
import mod.cyan.digimobs.network.PacketDigimonSpecials;
import mod.cyan.digimobs.network.PacketEvolution;
import mod.cyan.digimobs.network.PacketExchangeItems;
import mod.cyan.digimobs.network.PacketHandler;
import mod.cyan.digimobs.network.PacketLoadServerData;
import mod.cyan.digimobs.network.PacketMatchDigimon;
import mod.cyan.digimobs.network.PacketModeChange;
import mod.cyan.digimobs.network.PacketNickname;
import mod.cyan.digimobs.network.PacketPersonalityTest;
import mod.cyan.digimobs.network.PacketPvP;
import mod.cyan.digimobs.network.PacketSelectEvolution;
import mod.cyan.digimobs.network.PacketStartQuest;
import mod.cyan.digimobs.network.PacketSyncEvolutions;
import mod.cyan.digimobs.network.PacketSyncNPC;
import mod.cyan.digimobs.network.PacketSyncPlayer;
import mod.cyan.digimobs.network.PacketSyncSetup;
import mod.cyan.digimobs.network.PacketSyncSpecials;
import mod.cyan.digimobs.network.PacketSyncStats;
import mod.cyan.digimobs.network.PacketTameDigimon;
import mod.cyan.digimobs.network.PacketTradeDigimon;
import mod.cyan.digimobs.player.DigimobsPlayerData;
import mod.cyan.digimobs.player.PlayerDataHandler;
import mod.cyan.digimobs.player.PlayerDigimobCache;
import mod.cyan.digimobs.world.biome.ModSurfaceRules;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.bernie.geckolib.GeckoLib;

import terrablender.api.SurfaceRuleManager;

@Mod("digimobs")
public class Digimobs
{
    public static final String MODID = "digimobs";
    public static final Logger LOGGER = LogManager.getLogger();
    /**
     * DistExecutor.safeRunForDist builds a ClientProxy on the physical client and a plain
     * CommonProxy on a dedicated server. Either way the instance is later registered on both the
     * mod bus and the Forge bus.
     */
    public static final CommonProxy proxy = DistExecutor.safeRunForDist( () -> ClientProxy::new, () -> CommonProxy::new);
    public static boolean DEBUG = false;
    public static final String VERSION = "2.5.4a";
    /**
     * The single channel for all mod packets, named MODID:"comms" and tagged with VERSION as its
     * protocol string. The setup method registers every packet type on it.
     */
    public static final PacketHandler packets = new PacketHandler(ResourceLocation.fromNamespaceAndPath(MODID, "comms"), VERSION);
    public static final ResourceLocation FONT_DIGIMOBS = ResourceLocation.fromNamespaceAndPath(MODID, "digimobs");
    public static final ResourceLocation FONT_DEFAULT = ResourceLocation.fromNamespaceAndPath("minecraft", "default");
    /**
     * Mutable static HashMap keyed by entity type. It is not synchronised, so concurrent writers
     * would need outside coordination.
     */
    public static Map<EntityType<? extends Mob>, FieldGuide.DigimonTypes> typeMap = Maps.newHashMap();
    public Digimobs()
    {
    	// The COMMON spec must be registered in the constructor, before Forge loads configs, so
    	// that DigimobsConfig values can be read later.
    	ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, DigimobsConfig.COMMON_SPEC);
        // Registry objects and lifecycle listeners go on the mod bus; gameplay and server events
        // go on the Forge bus, held here as forgeBus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        forgeBus.addListener(PermNodes::gatherPerms);
        // Each deferred register only hooks onto the mod bus here. Its entries are created when
        // Forge fires the registry events, so none of them may be resolved with get() inside this
        // constructor.
        ModFeature.FEATURES.register(modEventBus);
        ModWorldGen.CHUNK_GENERATORS.register(modEventBus);
        ModItemGroup.CREATIVE_MODE_TABS.register(modEventBus);
        ModMenus.MENU.register(modEventBus);
        ModTiles.TILES.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        //Register creative tab
        ModItemGroup.Register(modEventBus);
        //Register entities
        ModEntities.ENTITIES.register(modEventBus);
        ModEntities.registerEntities();
        
        
        ModPotions.POTIONS.register(modEventBus);
        ModPotions.EFFECTS.register(modEventBus);
        ModSounds.register(modEventBus);
        // Both method references are typed by their parameter, so setup receives only
        // FMLCommonSetupEvent. NewDigimonNetwork::init receives whatever event its own signature
        // declares.
        modEventBus.addListener(this::setup);
        modEventBus.addListener(NewDigimonNetwork::init);
        
        // Register ourselves for server and other game events we are interested in
        MinecraftForge.EVENT_BUS.register(this);
        ModStructures.STRUCTURES.register(modEventBus);
        // The proxy goes on both buses, so its @SubscribeEvent methods can listen to mod lifecycle
        // events as well as game events.
        FMLJavaModLoadingContext.get().getModEventBus().register(this.proxy);
        MinecraftForge.EVENT_BUS.register(this.proxy);
        PlayerDataHandler.register(PlayerDigimobCache.class);
        PlayerDataHandler.register(DigimobsPlayerData.class);
        GeckoLib.hasInitialized = true;
    }
    
    private void addCreative(BuildCreativeModeTabContentsEvent event)
    {
    }
    
    private void setup(final FMLCommonSetupEvent event)
    {
        // FMLCommonSetupEvent handlers may run off the main thread. Work queued here runs on the
        // main thread instead, which keeps writes to the shared vanilla maps and registries below
        // from racing other mods.
        event.enqueueWork(() ->
        {
        	ModTerrablender.registerBiomes();
            SurfaceRuleManager.addSurfaceRules(SurfaceRuleManager.RuleCategory.OVERWORLD,"digimobs", ModSurfaceRules.makeRules());
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.YOKOFLOWER.getId(), ModBlocks.POTTEDYOKOFLOWER);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.DIGIBLOSSOM.getId(), ModBlocks.POTTEDDIGIBLOSSOM);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.TOGECACTUS.getId(), ModBlocks.POTTEDTOGECACTUS);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.PALBLOOM.getId(), ModBlocks.POTTEDPALBLOOM);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.AURABLOOM.getId(), ModBlocks.POTTEDAURABLOOM);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.DIGISHROOM.getId(), ModBlocks.POTTEDDIGISHROOM);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.DELUXESHROOM.getId(), ModBlocks.POTTEDDELUXESHROOM);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.HAPPYSHROOM.getId(), ModBlocks.POTTEDHAPPYSHROOM);
            ((FlowerPotBlock)Blocks.f_50276_).addPlant(ModBlocks.ICESHROOM.getId(), ModBlocks.POTTEDICESHROOM);
            ComposterBlock.f_51914_.put(ModItems.ACORN.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.BIGBERRY.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.BLUEAPPLE.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.SUPERCARROT.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.SUPERVEGGY.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.SWEETNUT.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.CALMBERRY.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.CHAINMELON.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.DIGIANCHOVY.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.DIGIBLACKTROUT.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.DIGITROUT.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.GOLDENACORN.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.HAWKRADISH.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.MEATSMALL.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.MUSCLEYAM.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.ORANGEBANANA.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.PRICKLYPEAR.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.REDBERRY.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.MEATSEEDS.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.HAWKRADISHSEEDS.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.MUSCLEYAMSEED.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.SUPERVEGGYSEEDS.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModItems.SUPERCARROTSEED.get(), 0.65F);
            ComposterBlock.f_51914_.put(ModBlocks.DIGILEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.BIGBERRYLEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.CALMBERRYLEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.BLUEAPPLELEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.JUNGLELEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.PALMLEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.SWAMPLEAVES.get(), 0.2F);
            ComposterBlock.f_51914_.put(ModBlocks.REDBERRYLEAVES.get(), 0.2F);
            // CraftingHelper.register ties EmptyVPetIngredient.ID to its serializer, so recipe
            // JSON can name that ingredient type.
            CraftingHelper.register(EmptyVPetIngredient.ID, EmptyVPetIngredient.Serializer.INSTANCE);
        });
        
		// NBTEdit.setup and the packet registrations below run outside enqueueWork, on the thread
		// that dispatched the setup event.
		NBTEdit.setup(event);
        
        // Registering a Class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(ModCommands.class);
        // Each packet type is paired with a factory that rebuilds it from the received buffer b
        // through the packet's buffer constructor.
        packets.registerMessage(PacketDigiBank.class, (b) -> new PacketDigiBank(b));
        packets.registerMessage(PacketDigimonSelection.class, (b) -> new PacketDigimonSelection(b));
        packets.registerMessage(PacketDigimonCommand.class, (b) -> new PacketDigimonCommand(b));
        packets.registerMessage(PacketSyncStats.class, (b) -> new PacketSyncStats(b));
        packets.registerMessage(PacketSyncSetup.class, (b) -> new PacketSyncSetup(b));
        packets.registerMessage(PacketSyncSpecials.class, (b) -> new PacketSyncSpecials(b));
        packets.registerMessage(PacketSyncEvolutions.class, (b) -> new PacketSyncEvolutions(b));
        packets.registerMessage(PacketDigimonInventory.class, (b) -> new PacketDigimonInventory(b));
        packets.registerMessage(PacketPersonalityTest.class, (b) -> new PacketPersonalityTest(b));
        packets.registerMessage(PacketEvolution.class, (b) -> new PacketEvolution(b));
        packets.registerMessage(PacketDegeneration.class, (b) -> new PacketDegeneration(b));
        packets.registerMessage(PacketModeChange.class, (b) -> new PacketModeChange(b));
        packets.registerMessage(PacketNickname.class, (b) -> new PacketNickname(b));
        packets.registerMessage(PacketTameDigimon.class, (b) -> new PacketTameDigimon(b));
        packets.registerMessage(PacketDigimonSpecials.class, (b) -> new PacketDigimonSpecials(b));
        packets.registerMessage(PacketPvP.class, (b) -> new PacketPvP(b));
        packets.registerMessage(PacketCreateDigimon.class, (b) -> new PacketCreateDigimon(b));
        packets.registerMessage(PacketSyncPlayer.class, (b) -> new PacketSyncPlayer(b));
        packets.registerMessage(PacketExchangeItems.class, (b) -> new PacketExchangeItems(b));
        packets.registerMessage(PacketSyncNPC.class, (b) -> new PacketSyncNPC(b));
        packets.registerMessage(PacketStartQuest.class, (b) -> new PacketStartQuest(b));
        packets.registerMessage(PacketTradeDigimon.class, (b) -> new PacketTradeDigimon(b));
        packets.registerMessage(PacketMatchDigimon.class, (b) -> new PacketMatchDigimon(b));
        packets.registerMessage(PacketSelectEvolution.class, (b) -> new PacketSelectEvolution(b));
        packets.registerMessage(PacketLoadServerData.class, (b) -> new PacketLoadServerData(b));
        // Raise the upper limit of the max health attribute
        event.enqueueWork(() -> {
            // Queued separately, so it also runs on the main thread. The cast assumes
            // Attributes.f_22276_ is a RangedAttribute at runtime.
            replaceAttributeValue((RangedAttribute)Attributes.f_22276_, 99999.0D);
        });
    }
    /**
     * This writes f_22308_ directly on the shared attribute instance, so the change applies to
     * every entity and mod using that attribute, not just this mod's mobs.
     */
    protected static void replaceAttributeValue(RangedAttribute attribute, double maxValue) {
        attribute.f_22308_ = maxValue;
     }
    /**
     * Cache for trim, keyed by the raw input name. It is a concurrent map because trim is static
     * and may be called from several threads; two threads racing on the same new name both compute
     * and store the same string.
     */
    private static Map<String, String> trimmed = Maps.newConcurrentMap();
    /**
     * Normalises a display name into a lowercase, underscore-separated token and caches the
     * result. For example, "  Agu Mon! " is lowercased and stripped of its outer spaces to "agu
     * mon!". Dropping characters outside letters, digits, space, underscore and hyphen gives "agu
     * mon", and swapping the space gives "agu_mon". Non-ASCII letters such as "é" are removed
     * completely, and an empty string stays empty.
     */
    public static String trim(String name) {
 	   // This null check must come first, because the concurrent map rejects null keys and
 	   // containsKey(null) would throw.
 	   if (name == null) {
 		   return null;
 	   }
 	   if (trimmed.containsKey(name)) {
 		   return trimmed.get(name);
 	   }
 	   String trim = name;
 	   trim = trim.toLowerCase().trim();
 	   trim = trim.replaceAll("([^a-zA-Z0-9 _-])",""); 
 	   // Only plain spaces become underscores here. Tabs and other whitespace were already removed
 	   // by the character filter on the line before.
 	   trim = trim.replaceAll(" ", "_");
 	   trimmed.put(name, trim);
 	   return trim;
    }
    @SubscribeEvent
    public void onServerStarting(net.minecraftforge.event.server.ServerStartingEvent event) {
      // The server's resource manager is handed straight to checkAllAnimations, so the check runs
      // once at each server start.
      checkAllAnimations(event.getServer().m_177941_());
    }

    /**
     * A separately named logger, so animation errors can be filtered apart from the main LOGGER
     * output.
     */
    private static final Logger ANIM_CHECK_LOGGER = LogManager.getLogger("Digimobs-AnimCheck");

    /**
     * This only surfaces errors: the parsed result is discarded, and nothing is returned or
     * stored.
     */
    public static void checkAllAnimations(net.minecraft.server.packs.resources.ResourceManager resourceManager) {
      // Lists resources under "animations", keeping only those whose m_135827_ equals MODID and
      // whose m_135815_ ends in ".json".
      Map<ResourceLocation, net.minecraft.server.packs.resources.Resource> animations =
        resourceManager.m_214159_("animations", rl -> rl.m_135827_().equals(MODID) && rl.m_135815_().endsWith(".json"));
      animations.forEach((rl, res) -> {
          // Try-with-resources closes each reader even when parsing fails.
          try (java.io.Reader reader = res.m_215508_()) {
              com.google.gson.JsonElement json = com.google.gson.JsonParser.parseReader(reader);
              software.bernie.geckolib.core.molang.MolangParser.parseJson(json);
          } catch (Exception e) {
              ANIM_CHECK_LOGGER.error("Error parsing animation {}", rl, e);
          }
      });
    }
}
