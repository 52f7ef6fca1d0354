// Stand-in for Forge's CraftingHelper: holds only what the mod calls.
package net.minecraftforge.common.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class CraftingHelper {
    // Ingredient serializers by id, as registered.
    public static final Map<ResourceLocation, IIngredientSerializer<?>> INGREDIENTS = new HashMap<>();

    public static <T> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
        // A duplicate id overwrites here, whereas Forge throws.
        INGREDIENTS.put(id, serializer);
        return serializer;
    }
}
