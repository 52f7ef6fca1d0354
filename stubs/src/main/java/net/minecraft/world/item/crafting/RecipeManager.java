// Stand-in for Minecraft's RecipeManager: holds only what the host calls.
package net.minecraft.world.item.crafting;

import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

// The shaped crafting recipes of data/<ns>/recipes, by id (host: reload(resourceManager)); a pattern fills the
// whole 3x3 grid, " " for an empty slot.
public class RecipeManager extends SimpleJsonResourceReloadListener {
    private final Map<ResourceLocation, JsonObject> recipes = new TreeMap<>();

    public RecipeManager() {
        super(new Gson(), "recipes");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        recipes.clear();
        objects.forEach((id, json) -> recipes.put(id, json.getAsJsonObject()));
    }

    // host: the result of the first shaped recipe the grid matches, or the empty stack
    public ItemStack craft(Container grid) {
        for (JsonObject recipe : recipes.values()) {
            if (!recipe.get("type").getAsString().equals("minecraft:crafting_shaped")) continue;
            String pattern = String.join("", recipe.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList());
            // Only full 3x3 patterns match, in place and unmirrored; Minecraft also shifts and
            // mirrors smaller ones.
            boolean match = pattern.length() == 9;
            for (int i = 0; match && i < 9; i++) {
                String key = pattern.substring(i, i + 1);
                match = grid.m_8020_(i).m_41720_() == (key.equals(" ") ? Items.f_41852_ : item(recipe.getAsJsonObject("key").getAsJsonObject(key)));
            }
            // The result count is ignored, so this is always one item.
            if (match) return new ItemStack(item(recipe.getAsJsonObject("result")));
        }
        return ItemStack.f_41583_;
    }

    private static Item item(JsonObject json) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(json.get("item").getAsString()));
    }
}
