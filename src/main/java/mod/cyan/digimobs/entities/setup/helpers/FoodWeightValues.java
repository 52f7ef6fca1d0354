/*
 * Pairs each food item with the weight a Digimon gains from eating it. Each constant holds a
 * handle to its item in ModItems, so loading this enum initialises ModItems first.
 */
package mod.cyan.digimobs.entities.setup.helpers;

import mod.cyan.digimobs.init.ModItems;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

/**
 * Weight a Digimon gains from eating each food. Each constant is named by its item's registry
 * path in upper case.
 */
public class FoodWeightValues {
    public enum FoodTypes {
        ACORN(ModItems.ACORN, 3),
        BIGBERRY(ModItems.BIGBERRY, 5),
        BLUEAPPLE(ModItems.BLUEAPPLE, 5),
        CALMBERRY(ModItems.CALMBERRY, 4),
        CHAINMELON(ModItems.CHAINMELON, 10),
        DIGIANCHOVY(ModItems.DIGIANCHOVY, 6),
        DIGIBLACKTROUT(ModItems.DIGIBLACKTROUT, 8),
        DIGITROUT(ModItems.DIGITROUT, 8),
        GOLDENACORN(ModItems.GOLDENACORN, 6),
        HAWKRADISH(ModItems.HAWKRADISH, 6),
        MEATSMALL(ModItems.MEATSMALL, 5),
        MUSCLEYAM(ModItems.MUSCLEYAM, 8),
        ORANGEBANANA(ModItems.ORANGEBANANA, 6),
        PRICKLYPEAR(ModItems.PRICKLYPEAR, 5),
        REDBERRY(ModItems.REDBERRY, 4),
        SUPERCARROT(ModItems.SUPERCARROT, 7),
        SUPERVEGGY(ModItems.SUPERVEGGY, 7),
        SWEETNUT(ModItems.SWEETNUT, 4);

        /**
         * This is a handle, not an Item. getItem resolves it on each call, which only works once
         * ModItems' registrations have run.
         */
        private final RegistryObject<Item> item;
        /**
         * Plain weight units, from 3 for ACORN up to 10 for CHAINMELON.
         */
        private final int value;

        FoodTypes(RegistryObject<Item> item, int value) {
            this.item = item;
            this.value = value;
        }

        public Item getItem() {
            return item.get();
        }

        /**
         * Weight gained per item eaten.
         */
        public int getWeightValue() {
            return value;
        }
    }
}
