// Stand-in for Minecraft's DamageSource: holds only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    // type: the kind of damage ("mob", "magic", ...)
    public DamageSource(String type, Entity entity) {
        // The type is dropped in this stub; Minecraft keeps it on the source.
        this.entity = entity;
    }

    public Entity m_7640_() {
        return entity;
    }
}
