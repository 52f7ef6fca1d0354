package mod.cyan.digimobs.block.digibank;

import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Reads the Digimon a V-Pet stack holds (written by VPetItem.storeDigimon / DigimonEntity.digimonToVPet).
 */
public class VpetManager {

    /**
     * Filled means the stack has a tag and that tag holds a "digimon" entry.
     */
    public static boolean isFilled(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("digimon");
    }

    /**
     * A new entity, not yet in the level, loaded from the stack's "digimon" data. An egg's mobid
     * gives an egg entity; any other mobid (older stacks name the species there) a Digimon.
     */
    public static LivingEntity itemToMob(ItemStack stack, Level level) {
        // Expects a filled stack, so callers check isFilled first.
        CompoundTag tag = stack.m_41783_();
        EntityType<? extends DigimonEntity> type = tag.m_128461_("mobid").equals("digimobs:digiegg") ? ModEntities.DIGIEGG.get() : ModEntities.DIGIMON.get();
        DigimonEntity mob = type.m_20615_(level);
        // The entity loads only the "digimon" compound; "mobid" just picks the entity type.
        mob.m_7378_(tag.m_128469_("digimon"));
        return mob;
    }
}
