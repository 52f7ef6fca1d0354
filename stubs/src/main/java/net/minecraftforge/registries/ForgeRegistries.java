// Stand-in for Forge's ForgeRegistries: holds only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

// Declared in register event order (blocks before the items and tiles that use them).
public class ForgeRegistries {
    /**
     * These registries have null keys and are separate from ForgeRegistry.of for the matching
     * vanilla key, while in Forge they are the same registry under that key.
     */
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(null);
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(null);
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(null);
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(null);
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(null);
    public static final ForgeRegistry<Potion> POTIONS = new ForgeRegistry<>(null);
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(null);
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(null);
    public static final ForgeRegistry<Feature<?>> FEATURES = new ForgeRegistry<>(null);
}
