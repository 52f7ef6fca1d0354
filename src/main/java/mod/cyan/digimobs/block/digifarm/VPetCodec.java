package mod.cyan.digimobs.block.digifarm;

import mod.cyan.digimobs.block.digibank.VpetManager;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.item.VPetItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * Moves farm residents between V-Pet stacks and the level, through VPetItem's own store and
 * VpetManager's load.
 */
public class VPetCodec {

    /**
     * The V-Pet's Digimon as a new entity, not yet added to the level; null for an empty V-Pet. It
     * loads from a copy, so the V-Pet's passive exp is not counted twice into a resident's own stats.
     */
    public static DigimonEntity spawnFromVPet(ServerLevel level, ItemStack stack) {
        // Null also when the loaded mob is not a DigimonEntity. The copy keeps the load from
        // touching the stack itself.
        if (!VpetManager.isFilled(stack) || !(VpetManager.itemToMob(stack.m_41777_(), level) instanceof DigimonEntity digimon)) return null;
        // The colour is read from the stack's own tag, not from its "digimon" data.
        digimon.vpetcolor = stack.m_41783_().m_128448_("color");
        ((VPetItem) stack.m_41720_()).checkForUpdates(digimon);
        return digimon;
    }

    /**
     * Replaces the stored Digimon with the resident's current state (and discards the resident).
     * The farm flag is cleared first so the stored Digimon is not tied to the board once released.
     */
    public static void writeEntityIntoVPet(ItemStack stack, DigimonEntity digimon) {
        digimon.setFarmResident(false);
        // The old entry is removed first, so the stack holds only what storeDigimon writes. The
        // stack's item must be a VPetItem for the cast below.
        stack.m_41783_().m_128473_("digimon");
        ((VPetItem) stack.m_41720_()).storeDigimon(digimon, null, stack);
    }
}
