/*
 * Registers four entity types, one per entity class. It supplies each type's attribute set when
 * Forge fires EntityAttributeCreationEvent, provided registerEntities has run.
 */
package mod.cyan.digimobs.init;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.entities.DEButterflyEntity;
import mod.cyan.digimobs.entities.DigiEggEntity;
import mod.cyan.digimobs.entities.DigimonEntity;
import mod.cyan.digimobs.entities.DigimonNPCEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Digimobs.MODID);

    // One type per entity class: the species is data, set up from the field guide.
    public static final RegistryObject<EntityType<DigimonEntity>> DIGIMON = reg("digimon", DigimonEntity::new);
    public static final RegistryObject<EntityType<DigiEggEntity>> DIGIEGG = reg("digiegg", DigiEggEntity::new);
    public static final RegistryObject<EntityType<DEButterflyEntity>> BUTTERFLY = reg("butterfly", DEButterflyEntity::new);
    public static final RegistryObject<EntityType<DigimonNPCEntity>> NPC = reg("npc", DigimonNPCEntity::new);

    private static <T extends Entity> RegistryObject<EntityType<T>> reg(String id, EntityType.EntityFactory<T> factory) {
        // Every type shares MobCategory.CREATURE and the same builder values, 1.0F and 2.0F. The
        // registry id is also passed to the final builder call.
        return ENTITIES.register(id, () -> EntityType.Builder.m_20704_(factory, MobCategory.CREATURE).m_20699_(1.0F, 2.0F).m_20712_(id));
    }

    /**
     * Hooks the attribute registration onto the mod bus.
     */
    public static void registerEntities() {
        // Without this call, registerAttributes never runs and none of the four types gets
        // attributes.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ModEntities::registerAttributes);
    }

    /**
     * The get() calls rely on the entity types having been registered before this event fires.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(DIGIMON.get(), DigimonEntity.createAttributes().m_22265_());
        // The egg and the butterfly reuse DigimonEntity's attribute set; only NPC has its own.
        event.put(DIGIEGG.get(), DigimonEntity.createAttributes().m_22265_());
        event.put(BUTTERFLY.get(), DigimonEntity.createAttributes().m_22265_());
        event.put(NPC.get(), DigimonNPCEntity.createAttributes().m_22265_());
    }
}
