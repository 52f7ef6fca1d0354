// Stand-in for Forge's ForgeHooks: holds only what the mod calls.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    // The attributes given by EntityAttributeCreationEvent, by entity type.
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        // Mutable here, whereas Forge returns an unmodifiable view.
        return ATTRIBUTES;
    }

    // Forge posts a jump event here; the mod listens to none, so nothing happens.
    public static void onLivingJump(LivingEntity entity) {
    }
}
