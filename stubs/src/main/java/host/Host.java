// The host example: does the game's part of loading and running the mod in one process (single player,
// Dist.CLIENT), then takes console lines (see the README) until the end of input.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.apache.logging.log4j.core.config.Configurator;

/**
 * Runs the mod in one process for a single player. The game keeps separate client and server
 * worlds, but here one level object is both the server level and the client's level, and
 * clientSide only sets that level's client flag and swaps in a copy of the held stack around a
 * click.
 */
public final class Host {
    // The vanilla mobs the spawn line knows: a few hostile and passive ones of the mod's spawn rules.
    private static final Map<String, EntityType.EntityFactory<?>> VANILLA_MOBS = Map.of("zombie", Zombie::new, "skeleton", Skeleton::new,
            "creeper", Creeper::new, "spider", Spider::new, "cow", Cow::new, "pig", Pig::new, "sheep", Sheep::new, "chicken", Chicken::new);
    private final ClasspathResourceManager data = new ClasspathResourceManager("data");
    private final Map<ResourceKey<Level>, ChunkGenerator> generators = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
    private final RecipeManager recipes = new RecipeManager();
    /**
     * The game derives an offline player's UUID from the name with an "OfflinePlayer:" prefix, but
     * this hashes the bare name, so the UUID differs from the one a real offline world would
     * store.
     */
    private final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private MinecraftServer server;
    private LocalPlayer player;

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.line(line);
    }

    /**
     * Loads the mod and the world as the game does, up to the player's login.
     */
    public void start() throws Exception {
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        InputStream lang = Host.class.getResourceAsStream("/assets/digimobs/lang/en_us.json");
        if (lang != null) Language.m_128107_().load(new InputStreamReader(lang, StandardCharsets.UTF_8));
        new Digimobs();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : modClasses()) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Every listed mob gets MobCategory.CREATURE and a 0.6 by 1.8 box. In the game, zombies,
        // skeletons, creepers and spiders are MONSTER, and spiders, cows, pigs, sheep and chickens
        // each have their own size.
        VANILLA_MOBS.forEach((name, factory) -> ForgeRegistries.ENTITY_TYPES.register(id(name), EntityType.Builder.m_20704_(factory, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_(name)));
        RegisterEvent.fireAll(modBus);
        modBus.post(new EntityAttributeCreationEvent());
        ModLoadingContext.get().loadConfigs(Digimobs.MODID, Path.of("run", "config"));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new EntityRenderersEvent.AddLayers());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLClientSetupEvent());
        NetworkHooks.screenOpener = MenuScreens::open;

        server = new MinecraftServer(data);
        ServerLevel overworld = server.addLevel(Level.f_46428_);
        overworld.floor = Blocks.f_50069_.m_49966_();
        ForgeRegistry<Codec<? extends ChunkGenerator>> codecs = ForgeRegistry.of(Registries.f_256783_);
        data.m_214159_("dimension", id -> id.m_135815_().endsWith(".json")).forEach((id, res) -> {
            try (var reader = res.m_215508_()) {
                JsonObject generator = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("generator");
                String path = id.m_135815_().substring("dimension/".length(), id.m_135815_().length() - ".json".length());
                ResourceKey<Level> key = ResourceKey.m_135785_(ResourceKey.m_135788_(ResourceLocation.parse("dimension")), ResourceLocation.fromNamespaceAndPath(id.m_135827_(), path));
                server.addLevel(key);
                generators.put(key, codecs.getValue(ResourceLocation.parse(generator.get("type").getAsString())).decode(generator));
            } catch (Exception e) {
                throw new IllegalStateException("dimension " + id, e);
            }
        });

        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        for (SimpleJsonResourceReloadListener listener : reload.getListeners()) listener.reload(data);
        server.m_129889_().reload(data);
        recipes.reload(data);
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        login(new LocalPlayer(overworld, profile));
        player.m_6021_(0, 64, 0);
        flush();
        System.out.println("Digimobs " + Digimobs.VERSION + " loaded. Type a line; end of input quits.");
    }

    private void login(LocalPlayer newPlayer) {
        player = newPlayer;
        player.permissionLevel = 4;
        server.m_6846_().m_11314_().add(player);
        player.m_9236_().m_7967_(player);
        SimpleChannel.localPlayer = player;
        Minecraft.m_91087_().f_91074_ = player;
        Minecraft.m_91087_().f_91073_ = player.m_9236_();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private List<Class<?>> modClasses() throws Exception {
        URI root = Digimobs.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(root).resolve("mod"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = Path.of(root).relativize(f).toString().replace('/', '.').replace(".class", "");
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        return classes;
    }

    /**
     * One console line: a host line of the README's table, or else a command as the player.
     */
    public void line(String line) {
        System.out.println("> " + line);
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                // Unlike /give, which adds the items to the inventory, this overwrites the
                // selected hotbar slot and discards whatever stack was there.
                case "give" -> player.m_150109_().m_6836_(player.m_150109_().f_35977_, new ItemStack(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1));
                case "offhand" -> player.m_150109_().m_6836_(40, new ItemStack(item(w[1])));
                case "craft" -> craft(w);
                case "spawn" -> spawn(w);
                case "use" -> {
                    clientSide(() -> use(w));
                    use(w);
                }
                case "useblock" -> {
                    clientSide(() -> useBlock(pos(w, 1)));
                    useBlock(pos(w, 1));
                }
                case "attack" -> player.m_5706_(entity(w[1]));
                case "tick" -> {
                    for (int i = 0, n = w.length > 1 ? Integer.parseInt(w[1]) : 1; i < n; i++) {
                        server.tick();
                        flush();
                    }
                }
                case "list" -> {
                    for (ServerLevel level : server.m_129785_())
                        for (Entity e : level.m_8583_()) System.out.println(describe(e));
                }
                case "data" -> System.out.println(entity(w[1]).m_20240_(new CompoundTag()));
                case "sneak" -> player.m_20260_(w[1].equals("on"));
                case "tp" -> player.m_6021_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "kill" -> {
                    Entity e = entity(w[1]);
                    if (e instanceof LivingEntity l) l.m_6469_(l.m_269291_().m_269264_(), Float.MAX_VALUE);
                    else e.m_146870_();
                }
                case "time" -> player.m_9236_().m_8615_(Long.parseLong(w[1]));
                case "gamerule" -> System.out.println("Gamerule " + w[1] + " is now set to: " + server.m_129900_().set(w[1], w[2], server));
                case "restart" -> restart();
                case "place" -> {
                    Block block = ForgeRegistries.BLOCKS.getValue(id(w[1]));
                    if (block == null) throw new IllegalArgumentException("no block " + w[1]);
                    BlockPos pos = pos(w, 2);
                    player.m_9236_().m_46597_(pos, block.m_49966_());
                    block.m_6402_(player.m_9236_(), pos, block.m_49966_(), player, new ItemStack(block));
                }
                case "chunk" -> chunk(w);
                case "look" -> look(entity(w[1]));
                case "key" -> KeyMapping.press(w[1]);
                case "inventory" -> Minecraft.m_91087_().m_91152_(new InventoryScreen(player));
                case "screen" -> screen();
                case "click" -> System.out.println(screen(true).click(line.trim().substring(6)) ? "clicked" : "no such button");
                case "type" -> screen(true).type(line.trim().substring(5));
                case "close" -> screen(true).m_7379_();
                case "hud" -> Minecraft.m_91087_().renderHud();
                case "tooltip" -> tooltip(w[1]);
                case "render" -> Minecraft.m_91087_().m_91290_().render(entity(w[1]));
                default -> {
                    String command = line.trim().startsWith("/") ? line.trim().substring(1) : line.trim();
                    dispatcher.execute(command, new CommandSourceStack(player, player.m_20182_(), new Vec2(player.m_146909_(), player.m_146908_()), (ServerLevel) player.m_9236_(), player.permissionLevel, "Dev"));
                }
            }
        } catch (CommandSyntaxException e) {
            CommandSourceStack.failures.accept(e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        flush();
    }

    // Prints what the player was shown and what was drawn since the last line.
    private void flush() {
        player.shown.forEach(s -> System.out.println("[chat] " + s.replaceAll("§.", "")));
        player.shown.clear();
        RenderSystem.drawn.forEach(s -> System.out.println("  " + s));
        RenderSystem.drawn.clear();
    }

    // The game runs a click on the client first (screens open there), on the client's own copy of the held
    // stack, then on the server.
    private void clientSide(Runnable click) {
        Level level = player.m_9236_();
        int slot = player.m_150109_().f_35977_;
        ItemStack held = player.m_150109_().m_8020_(slot);
        player.m_150109_().m_6836_(slot, held.m_41777_());
        level.f_46443_ = true;
        try {
            click.run();
        } finally {
            level.f_46443_ = false;
            player.m_150109_().m_6836_(slot, held);
        }
    }

    private void useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(HitResult.Type.BLOCK, pos);
        BlockState state = player.m_9236_().m_8055_(pos);
        // In the game, Forge first posts a RightClickBlock event, and the block's use is skipped
        // when the player sneaks with something in either hand. Neither happens here, so the block
        // is always asked first, and the held item's useOn runs only when the block returns PASS.
        if (state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND, hit) == InteractionResult.PASS)
            player.m_21205_().m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    private void use(String[] w) {
        ItemStack stack = player.m_21205_();
        if (w.length == 1) {
            // Forge's RightClickItem event, which the game posts before an item's use, is not
            // posted here.
            if (!player.m_36335_().m_41519_(stack.m_41720_())) stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            return;
        }
        Entity target = entity(w[1]);
        PlayerInteractEvent specific = new PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, target);
        if (MinecraftForge.EVENT_BUS.post(specific)) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))) return;
        if (!target.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_() && target instanceof LivingEntity living)
            stack.m_41720_().m_6880_(stack, player, living, InteractionHand.MAIN_HAND);
    }

    // Fills the crafting grid ("-" for an empty slot; a stack Dev carries goes in itself) and takes the result as the
    // game does: the crafted event, then one of each ingredient used up.
    private void craft(String[] w) {
        SimpleContainer grid = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) if (!w[i + 1].equals("-")) grid.m_6836_(i, carried(item(w[i + 1])));
        ItemStack result = recipes.craft(grid);
        if (result.m_41619_()) {
            System.out.println("no recipe matches that grid");
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, grid));
        // Each used slot loses one item, but no crafting remainders are handed back, such as the
        // empty bucket the game returns for a milk bucket.
        for (int i = 0; i < 9; i++) if (!grid.m_8020_(i).m_41619_()) grid.m_8020_(i).m_41774_(1);
        System.out.println("crafted " + ForgeRegistries.ITEMS.getKey(result.m_41720_()) + (result.m_41782_() ? " " + result.m_41783_() : ""));
        player.m_150109_().m_36054_(result);
    }

    // The game's natural spawn of a mob: the spawn event first, and the mob joins the level unless it is denied.
    private void spawn(String[] w) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(w[1]));
        if (type == null) throw new IllegalArgumentException("no entity type " + w[1]);
        Mob mob = (Mob) type.m_20615_(player.m_9236_());
        mob.m_7678_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0.0F, 0.0F);
        MobSpawnEvent event = new MobSpawnEvent(mob);
        MinecraftForge.EVENT_BUS.post(event);
        // Only the Forge spawn event decides here. The game's natural spawn also checks the type's
        // spawn placement and the mob's own spawn rules and calls finalizeSpawn, and none of these
        // run.
        if (event.getResult() == Event.Result.DENY) System.out.println("spawn of " + w[1] + " denied");
        else if (player.m_9236_().m_7967_(mob)) System.out.println(describe(mob));
    }

    // Saves every entity, block entity, saved data and the player, and builds the world again from them.
    private void restart() {
        CompoundTag saved = player.m_20240_(new CompoundTag());
        player.m_142687_(Entity.RemovalReason.DISCARDED);
        server.m_6846_().m_11314_().remove(player);
        server.restart();
        LocalPlayer again = new LocalPlayer(server.m_129783_(), profile);
        again.m_20258_(saved);
        login(again);
    }

    private void chunk(String[] w) {
        ResourceKey<Level> key = generators.keySet().stream().filter(k -> k.m_135782_().toString().equals(w[1])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no generated level " + w[1]));
        ChunkGenerator gen = generators.get(key);
        RandomState random = new RandomState();
        ChunkAccess chunk = new ChunkAccess(new ChunkPos(Integer.parseInt(w[2]), Integer.parseInt(w[3])), gen.m_142062_(), gen.m_6331_());
        // Only the noise fill step runs. The game's chunk pipeline also places biomes, builds the
        // surface, carves and decorates, so the heights and top blocks counted below come from the
        // base fill alone.
        gen.m_213974_(Runnable::run, new Blender(), random, new StructureManager(), chunk).join();
        int minX = chunk.m_7697_().m_45604_(), minZ = chunk.m_7697_().m_45605_();
        Map<String, Integer> tops = new TreeMap<>();
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                int h = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, minX + x, minZ + z);
                low = Math.min(low, h);
                high = Math.max(high, h);
                tops.merge(ForgeRegistries.BLOCKS.getKey(chunk.m_8055_(new BlockPos(minX + x, h - 1, minZ + z)).m_60734_()).toString(), 1, Integer::sum);
            }
        System.out.println("chunk " + w[2] + " " + w[3] + " of " + w[1] + ": surface " + low + ".." + high + ", top blocks " + tops);
        BlockPos centre = new BlockPos(minX + 8, 64, minZ + 8);
        System.out.println("centre " + centre.m_123341_() + " " + centre.m_123343_() + ": height " + gen.m_214096_(centre.m_123341_(), centre.m_123343_(), Heightmap.Types.WORLD_SURFACE, chunk, random)
                + ", ocean floor " + gen.m_214096_(centre.m_123341_(), centre.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, chunk, random));
        List<String> debug = new ArrayList<>();
        gen.m_213600_(debug, random, centre);
        debug.forEach(System.out::println);
    }

    // Turns the player to face the entity's middle, as if the crosshair were on it.
    private void look(Entity target) {
        Vec3 d = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0).m_82546_(player.m_146892_());
        player.m_146922_((float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90));
        player.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
    }

    private void screen() {
        Screen s = screen(true);
        System.out.println("screen " + s.getClass().getSimpleName() + " \"" + s.f_96539_.getString() + "\"");
        for (AbstractWidget widget : s.f_169369_) System.out.println("  [" + widget.m_6035_().getString() + "]");
        Minecraft.m_91087_().drawScreen();
    }

    private Screen screen(boolean open) {
        Screen s = Minecraft.m_91087_().f_91080_;
        if (open && s == null) throw new IllegalStateException("no screen is open");
        return s;
    }

    private void tooltip(String name) {
        Item item = item(name);
        ItemStack stack = carried(item);
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        item.m_7373_(stack, player.m_9236_(), lines, new TooltipFlag() { });
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        lines.forEach(c -> System.out.println("  " + c.getString()));
    }

    // The first stack of that item in Dev's inventory, or a new one.
    private ItemStack carried(Item item) {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == item).findFirst().orElse(new ItemStack(item));
    }

    private static String describe(Entity e) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        StringBuilder s = new StringBuilder(e.m_19879_() + " " + (type != null ? type : "player " + e.m_7755_().getString()));
        if (e instanceof DigimonEntity d) s.append(" ").append(d.getInternalDigimonName()).append(" lv ").append(d.stats.getLevel());
        if (e instanceof LivingEntity l) s.append(String.format(" hp %.1f/%.1f", l.m_21223_(), l.m_21233_()));
        s.append(String.format(" at %.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_()));
        if (e instanceof TamableAnimal t && t.m_269323_() != null) s.append(" owner ").append(t.m_269323_().m_7755_().getString());
        return s.toString();
    }

    private Entity entity(String id) {
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_6815_(Integer.parseInt(id));
            if (e != null) return e;
        }
        throw new IllegalArgumentException("no entity " + id);
    }

    private static Item item(String name) {
        Item item = ForgeRegistries.ITEMS.getValue(id(name));
        if (item == null) throw new IllegalArgumentException("no item " + name);
        return item;
    }

    private static ResourceLocation id(String name) {
        return name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath("minecraft", name);
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }
}
