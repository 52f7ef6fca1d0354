// Stand-in for Minecraft's EntityType: holds only what the mod calls.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends net.minecraft.world.entity.Entity> {
    private final EntityFactory<T> factory;
    private final EntityDimensions dims;

    public EntityType(EntityFactory<T> factory, EntityDimensions dims) {
        this.factory = factory;
        this.dims = dims;
    }

    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public EntityDimensions m_20680_() {
        return dims;
    }

    public String m_20675_() {
        ResourceLocation k = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + k.m_135827_() + "." + k.m_135815_();
    }

    // Rebuilds an entity saved with Entity.m_20223_ (its "id" names the type).
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(tag.m_128461_("id")));
        if (type == null) return Optional.empty();
        Entity e = type.m_20615_(level);
        e.m_20258_(tag);
        return Optional.of(e);
    }

    public static class Builder<T extends net.minecraft.world.entity.Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dims;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The MobCategory is dropped and no default size is set, so m_20712_ without m_20699_
            // gives null dimensions. Minecraft keeps the category and defaults to 0.6 by 1.8.
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            dims = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dims);
        }
    }

    public interface EntityFactory<T extends net.minecraft.world.entity.Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }
}
