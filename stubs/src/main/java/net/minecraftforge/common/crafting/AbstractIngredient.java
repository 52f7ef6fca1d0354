// Stand-in for Forge's AbstractIngredient: holds only what the mod calls.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;

import net.minecraft.world.item.ItemStack;

/**
 * Forge's class extends Ingredient.
 */
public abstract class AbstractIngredient implements java.util.function.Predicate<ItemStack> {
    public abstract IIngredientSerializer<? extends AbstractIngredient> getSerializer();

    // toJson
    public abstract JsonElement m_43942_();
}
