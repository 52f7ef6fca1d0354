// Stand-in for Minecraft's DamageSource: holds only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity entity;

    public DamageSource(String type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public String m_19385_() {
        return type;
    }

    public Entity m_7640_() {
        return entity;
    }
}
