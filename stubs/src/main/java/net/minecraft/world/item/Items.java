// Stand-in for Minecraft's Items: holds only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// Plain items, registered under "minecraft:".
public class Items {
    public static final Item f_41852_ = reg("air");
    public static final Item f_42405_ = reg("wheat");
    public static final Item f_42499_ = reg("bone_meal");
    /**
     * So shears stack to 64 here and have no durability, unlike Minecraft's.
     */
    public static final Item f_42574_ = reg("shears");
    // the ids of these cannot be told from the mod's use, so they are registered under their field names
    public static final Item f_41870_ = reg("f_41870_");
    public static final Item f_42355_ = reg("f_42355_");
    public static final Item f_42401_ = reg("f_42401_");
    public static final Item f_42402_ = reg("f_42402_");
    public static final Item f_42403_ = reg("f_42403_");
    public static final Item f_42454_ = reg("f_42454_");
    public static final Item f_42485_ = reg("f_42485_");
    public static final Item f_42500_ = reg("f_42500_");
    public static final Item f_42518_ = reg("f_42518_");
    public static final Item f_42526_ = reg("f_42526_");
    public static final Item f_42527_ = reg("f_42527_");
    public static final Item f_42532_ = reg("f_42532_");
    public static final Item f_42542_ = reg("f_42542_");
    public static final Item f_42579_ = reg("f_42579_");
    public static final Item f_42581_ = reg("f_42581_");
    public static final Item f_42583_ = reg("f_42583_");
    public static final Item f_42584_ = reg("f_42584_");
    public static final Item f_42585_ = reg("f_42585_");
    public static final Item f_42586_ = reg("f_42586_");
    public static final Item f_42591_ = reg("f_42591_");
    public static final Item f_42648_ = reg("f_42648_");
    public static final Item f_42649_ = reg("f_42649_");
    public static final Item f_42658_ = reg("f_42658_");
    public static final Item f_42695_ = reg("f_42695_");
    public static final Item f_42696_ = reg("f_42696_");
    public static final Item f_42697_ = reg("f_42697_");
    public static final Item f_42714_ = reg("f_42714_");
    public static final Item f_42748_ = reg("f_42748_");

    /**
     * Every entry is a plain Item with default properties in this stub, so none keeps the type or
     * behaviour of Minecraft's item of that id.
     */
    private static Item reg(String id) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), item);
        return item;
    }
}
