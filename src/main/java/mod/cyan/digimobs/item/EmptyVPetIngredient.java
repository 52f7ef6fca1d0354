/*
 * Defines a recipe ingredient that accepts a stack only when its item is a VPetItem and
 * VpetManager reports it as not filled. The ingredient holds no data. Its JSON form is just the
 * type id, and its serializer builds a fresh instance from either JSON or the network buffer while
 * writing nothing, so both sides read the same empty form.
 */
package mod.cyan.digimobs.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.block.digibank.VpetManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;

/**
 * Recipe ingredient ("type": "digimobs:empty_vpet") matching only a V-Pet that holds no Digimon,
 * so a stored Digimon is never used up in crafting.
 */
public class EmptyVPetIngredient extends AbstractIngredient {
    /**
     * Written as the "type" field of the JSON form below, so it must match the id the serializer
     * is registered under.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Digimobs.MODID, "empty_vpet");

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // A null stack, any other item, or a filled V-Pet fails the test, so none of them can fill
        // this recipe slot.
        return stack != null && stack.m_41720_() instanceof VPetItem && !VpetManager.isFilled(stack);
    }

    @Override
    public IIngredientSerializer<EmptyVPetIngredient> getSerializer() {
        return Serializer.INSTANCE;
    }

    @Override
    public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", ID.toString());
        return json;
    }

    /**
     * Stateless singleton. write sends no bytes, which matches the buffer parse that reads none.
     */
    public static class Serializer implements IIngredientSerializer<EmptyVPetIngredient> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public EmptyVPetIngredient parse(FriendlyByteBuf buffer) {
            return new EmptyVPetIngredient();
        }

        @Override
        public EmptyVPetIngredient parse(JsonObject json) {
            return new EmptyVPetIngredient();
        }

        @Override
        public void write(FriendlyByteBuf buffer, EmptyVPetIngredient ingredient) {
        }
    }
}
