// Stand-in for Forge's EntityAttributeCreationEvent: holds only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.common.ForgeHooks;

// Fired once on the mod bus; the attributes land in ForgeHooks.getAttributesView().
public class EntityAttributeCreationEvent extends net.minecraftforge.eventbus.api.Event {
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        ForgeHooks.getAttributesView().put(entity, map);
    }
}
