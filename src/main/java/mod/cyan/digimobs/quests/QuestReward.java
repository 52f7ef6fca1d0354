/*
 * Holds a quest reward made of item stacks, experience and bits, and builds one from a JSON object
 * in which every key is optional.
 */
package mod.cyan.digimobs.quests;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class QuestReward {
    private final List<ItemStack> items;
    private final int experience;
    private final int bits;

    public QuestReward(List<ItemStack> items, int experience, int bits) {
        this.items = items;
        this.experience = experience;
        this.bits = bits;
    }

    public List<ItemStack> getItems() { return items; }
    public int getExperience() { return experience; }

    public int getBits() { return bits; }

    /**
     * A missing "items" key gives an empty list. Each element of the array must be an object with
     * a string "item" id and an optional "count" that defaults to 1, so
     * {"item":"minecraft:bread","count":3} yields a stack of three.
     */
    public static QuestReward fromJson(JsonObject json) {
        List<ItemStack> items = new ArrayList<>();

        // Parse experience and bits (optional)
        int experience = json.has("experience") ? json.get("experience").getAsInt() : 0;
        int bits = json.has("bits") ? json.get("bits").getAsInt() : 0;

        // Parse items (optional)
        if (json.has("items")) {
            JsonArray itemArray = json.getAsJsonArray("items");
            for (int i = 0; i < itemArray.size(); i++) {
                JsonObject itemJson = itemArray.get(i).getAsJsonObject();
                String itemId = itemJson.get("item").getAsString();
                int count = itemJson.has("count") ? itemJson.get("count").getAsInt() : 1;

                // The id is parsed with ResourceLocation.parse and looked up through
                // BuiltInRegistries.f_257033_.m_7745_, and the stacks keep the array's order.
                ItemStack stack = new ItemStack(
                        BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(itemId)),
                        count
                );
                items.add(stack);
            }
        }

        return new QuestReward(items, experience, bits);
    }
}
