package mod.cyan.digimobs.block.digifarm;

import mod.cyan.digimobs.block.digibank.VpetManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class DigiFarmUtils {

    /**
     * Adds exp to the Digimon stored in the V-Pet ("digimon" > "Stats" > "Exp"). False for an
     * empty V-Pet.
     */
    public static boolean addPassiveExpToVPet(ItemStack stack, int amount) {
        // An empty V-Pet is left unchanged.
        if (!VpetManager.isFilled(stack)) return false;
        CompoundTag digimon = stack.m_41783_().m_128469_("digimon");
        CompoundTag stats = digimon.m_128469_("Stats");
        // Example: stored Exp 40 plus amount 15 gives 55. Amount is not checked, so a negative
        // value lowers exp.
        stats.m_128405_("Exp", stats.m_128451_("Exp") + amount);
        digimon.m_128365_("Stats", stats);
        return true;
    }
}
