package mod.cyan.digimobs.datagen.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import mod.cyan.digimobs.Digimobs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bits price per item, from "npc_prices" files of the form {"<item id>": price}; ids without a
 * namespace are the mod's. The version goes up with every load so clients can tell copies apart.
 */
public final class NPCPriceDatabase extends SimpleJsonResourceReloadListener {
    public static final NPCPriceDatabase INSTANCE = new NPCPriceDatabase();

    /**
     * Replaced whole on each load and never changed in place, so readers see either the old map or
     * the new one.
     */
    private static volatile Map<String, Integer> PRICES = Map.of();
    private static volatile int version;

    private NPCPriceDatabase() {
        super(new Gson(), "npc_prices");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Keys are normalized, so "bread" is stored as "digimobs:bread" and "minecraft:apple"
        // stays as it is. A key found in several files keeps the value put last. A non-numeric
        // value throws.
        Map<String, Integer> prices = new HashMap<>();
        for (JsonElement json : objects.values()) {
            // Files whose top level is not an object are skipped.
            if (!json.isJsonObject()) continue;
            json.getAsJsonObject().entrySet().forEach(e ->
                    prices.put(e.getKey().contains(":") ? e.getKey() : "digimobs:" + e.getKey(), e.getValue().getAsInt()));
        }
        PRICES = prices;
        version++;
        Digimobs.LOGGER.info("Loaded {} NPC prices.", prices.size());
    }

    public static int getVersion() {
        return version;
    }

    /**
     * A copy, so callers cannot change the live map.
     */
    public static Map<String, Integer> snapshot() {
        return new HashMap<>(PRICES);
    }

    /**
     * Takes the server's version so the client's copy can be told apart from others. The map is
     * copied, so later changes by the caller do not reach PRICES.
     */
    public static void replaceClientData(int newVersion, Map<String, Integer> prices) {
        PRICES = new HashMap<>(prices);
        version = newVersion;
    }

    /**
     * 0 for an empty stack or an item without a price.
     */
    public static int getPrice(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        // An item without a registry id also prices at 0.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? 0 : PRICES.getOrDefault(id.toString(), 0);
    }
}
