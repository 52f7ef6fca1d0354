// Stand-in for Forge's EntityRenderersEvent: holds only what the mod calls.
package net.minecraftforge.client.event;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

// host: fire RegisterLayerDefinitions, RegisterRenderers, then AddLayers (no arguments); they fill Minecraft's model set and renderer dispatcher.
public class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    public static class AddLayers extends EntityRenderersEvent {
        public PlayerRenderer getSkin(String name) {
            return Minecraft.m_91087_().m_91290_().skin(name);
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            Minecraft.m_91087_().m_91290_().providers.put(type, provider);
        }
    }

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            // The supplier runs at once here, while Forge keeps it and calls it only later, when
            // the layer definitions are built.
            Minecraft.m_91087_().m_167973_().roots.put(layer, definition.get());
        }
    }
}
